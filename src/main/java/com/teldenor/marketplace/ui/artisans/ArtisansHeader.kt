package com.teldenor.marketplace.ui.artisans

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Encabezado del directorio de artesanos.
@Composable
private fun ArtisansHeader() {
    Column(modifier = Modifier.padding(bottom = 4.dp)) {
        Text(
            text = "Artesanos",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.ExtraBold,
        )
        Text(
            text = "Conocé a quienes hacen cada pieza",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * A composable lambda at run time is a ComposableLambda, which implements Function2 up to
 * Function21; Kotlin's `as FunctionN` check reads the first of them (arity 2) and rejects it, so
 * composable lambdas change type through this unchecked cast instead.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.asLambda(): T = this as T

private val artisansHeaderContent: @Composable LazyItemScope.() -> Unit = { ArtisansHeader() }

/**
 * The body of ArtisansScreenSingletons.headerItem: the list header of ArtisansScreen.
 * A composable LazyItemScope lambda runs as (LazyItemScope, Composer, Int), so the call and its
 * change flags are handed to the header lambda as they come.
 */
class ArtisansHeaderItemContent : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        artisansHeaderContent.asLambda<Function3<LazyItemScope, Composer, Int, Unit>>().invoke(scope, composer, changed)
    }

    companion object {
        @JvmField
        val INSTANCE = ArtisansHeaderItemContent()
    }
}
