/*
 * Hosts the artisan profile screen in the navigation graph, turning each of its callbacks into a
 * change on the shared NavHostController: back pops the stack and the other two open new routes.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisans.ArtisanProfileScreen

/**
 * Screen-scoped destination registrar for ArtisanProfile.
 */
class ArtisanProfileDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Ids go into the route text as given, so product 42 opens product_detail/42, and the
        // review callback opens chat/42/7 for artisan 7, with the product id first.
        ArtisanProfileScreen(
            onBack = { navController.popBackStack() },
            onProductClick = { productId ->
                navController.navigate("product_detail/$productId")
            },
            onWriteReview = { productId, artisanId ->
                navController.navigate("chat/$productId/$artisanId")
            }
        )
    }
}
