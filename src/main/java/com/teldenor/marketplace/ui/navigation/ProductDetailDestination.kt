/*
 * Shows the detail screen for the entry's "productId" argument and maps each callback to
 * navigation: back pops, the rest push the cart, artisan, chat, another product detail or a
 * hashtag route.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.product.ProductDetailScreen

internal class ProductDetailDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStack: NavBackStackEntry) {
        // A missing arguments bundle or key gives an empty string rather than null.
        val productId = backStack.arguments?.getString("productId").orEmpty()
        // The chat callback is also keyed on productId because it captures it; without that key, a
        // changed id would leave a stale route.
        ProductDetailScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            onGoToCart = remember(navController) { { navController.navigate("cart") } },
            onGoToArtisan = remember(navController) {
                { artisanId -> navController.navigate("artisan_profile/$artisanId") }
            },
            onOpenChat = remember(navController, productId) {
                { artisanId -> navController.navigate("chat/$productId/$artisanId") }
            },
            onOpenProduct = remember(navController) {
                { relatedProductId -> navController.navigate("product_detail/$relatedProductId") }
            },
            onOpenHashtag = remember(navController) {
                { tag -> navController.navigate(hashtagRoute(tag)) }
            }
        )
    }
}
