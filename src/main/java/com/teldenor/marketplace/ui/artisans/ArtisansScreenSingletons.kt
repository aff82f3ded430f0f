package com.teldenor.marketplace.ui.artisans

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the shared composable lambda instance used by the artisans list items
object `ComposableSingletons$ArtisansScreenKt` {
    /**
     * Built once when the object loads and shared by all list items; the fixed numeric key
     * identifies this lambda's composition group.
     */
    @JvmField
    @Suppress("UNCHECKED_CAST")
    var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            958949461,
            false,
            `ComposableSingletons$ArtisansScreenKt$1`.INSTANCE
        ).asLambda()

    fun `getLambda_1$app_debug`(): Function3<LazyItemScope, Composer, Int, Unit> {
        return lambda_1
    }
}
