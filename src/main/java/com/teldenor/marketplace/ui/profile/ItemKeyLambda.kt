package com.teldenor.marketplace.ui.profile

/** Maps a lazy list index to the key of the item at that position. */
class ItemKeyLambda<T>(val key: (T) -> Any, val items: List<T>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException from the list lookup.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
