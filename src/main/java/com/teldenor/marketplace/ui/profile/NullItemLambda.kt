package com.teldenor.marketplace.ui.profile

/** Default content type for lazy list items: always null. */
object NullItemLambda : (Any?) -> Any? {
    /**
     * The argument is ignored, so all items share one content type.
     */
    override fun invoke(it: Any?): Any? = null
}
