package com.teldenor.marketplace.ui.home

// Default content type for list items: none
object SheetFilterRowDefaultContentType : Function1<Any?, Any?> {
    /**
     * Ignores the item, so every item gets the same null type.
     */
    override operator fun invoke(it: Any?): Any? {
        return null;
    }
}
