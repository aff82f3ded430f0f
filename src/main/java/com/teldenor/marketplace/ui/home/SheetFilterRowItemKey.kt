/*
 * Maps a list index to an item key by applying key to that item.
 */
package com.teldenor.marketplace.ui.home

class SheetFilterRowItemKey (
    private val key: (it: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any {
        return key(items.get(index));
    }
}
