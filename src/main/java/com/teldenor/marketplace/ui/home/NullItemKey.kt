/*
 * Returns null for every item, whatever value it is given.
 */
package com.teldenor.marketplace.ui.home

internal object NullItemKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?) = null
}
