/*
 * Supplies destination content for the artisan product list, mapping back to a stack pop and
 * product taps to the editor route.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.ArtisanMyProductsScreen

/**
 * Both callbacks are remembered per controller, so recomposition reuses the same lambdas; a tap on
 * id "42" navigates to "edit_product/42".
 */
internal fun ArtisanMyProductsRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val onProductClick: (String) -> Unit = remember(navController) {
        { productId: String -> navController.navigate("edit_product/$productId") }
    }
    ArtisanMyProductsScreen(onBack = onBack, onProductClick = onProductClick)
}
