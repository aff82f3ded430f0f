/*
 * Maps a list index to a content type by applying contentType to that item.
 */
package com.teldenor.marketplace.ui.home

class SheetFilterRowItemContentType (
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return contentType(items.get(index));
    }
}
