/*
 * Builds a composable lambda around ArtisansHeaderItemContent when the object first loads and
 * exposes it, typed for a lazy-list item, through a field and a getter.
 */
package com.teldenor.marketplace.ui.artisans

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the shared composable lambda instance used by the artisans list items
object ArtisansScreenSingletons {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    var headerItem: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            958949461,
            false,
            ArtisansHeaderItemContent.INSTANCE
        ).asLambda()

    /**
     * Returns the current field value, so any reassignment of the var headerItem shows up here.
     */
    fun getHeaderItem(): Function3<LazyItemScope, Composer, Int, Unit> {
        return headerItem
    }
}
