/*
 * Maps an index to the contentType result for the item at that position.
 */
package com.teldenor.marketplace.ui.home

internal class ContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
