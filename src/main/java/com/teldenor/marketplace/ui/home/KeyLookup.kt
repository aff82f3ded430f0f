/*
 * Maps an index to the key computed for that list item.
 */
package com.teldenor.marketplace.ui.home

internal class KeyLookup(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
