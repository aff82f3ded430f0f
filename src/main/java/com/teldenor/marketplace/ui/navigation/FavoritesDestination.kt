/*
 * Hosts the favorites screen in the navigation graph: back pops the shared controller's stack, and
 * tapping a product opens the product_detail route with that product's id appended.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.favorites.FavoritesScreen

/**
 * Screen-scoped destination registrar for Favorites.
 */
class FavoritesDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Nothing is read from the back stack entry; the screen gets only callbacks.
        FavoritesScreen(
            onBack = { navController.popBackStack() },
            onProductClick = { productId ->
                navController.navigate("product_detail/$productId")
            }
        )
    }
}
