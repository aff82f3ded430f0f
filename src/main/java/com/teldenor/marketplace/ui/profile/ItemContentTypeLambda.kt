package com.teldenor.marketplace.ui.profile

/** Maps a lazy list index to the content type of the item at that position. */
class ItemContentTypeLambda<T>(val contentType: (T) -> Any?, val items: List<T>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException from the list lookup.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
