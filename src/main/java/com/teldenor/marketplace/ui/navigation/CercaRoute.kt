/*
 * Maps CercaScreen's four callbacks onto navigation calls. Back pops the stack, and each of the
 * other callbacks builds a route string from its arguments and navigates to it.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.cerca.CercaScreen

internal class CercaRoute(
    private val navController: NavHostController
) {
    /**
     * This is an extension on AnimatedContentScope, so it can only be called inside an animated
     * content block such as a NavHost destination.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // The two arguments fill two path segments in order. For example, rubro "food" and slug
        // "bar-x" give "cerca_negocio/food/bar-x".
        val onBusinessClick: (String, String) -> Unit = remember(navController) {
            { rubro, slug -> navController.navigate("cerca_negocio/$rubro/$slug") }
        }
        val onArtisanClick: (String) -> Unit = remember(navController) {
            { artisanId -> navController.navigate("artisan_profile/$artisanId") }
        }
        val onProductClick: (String) -> Unit = remember(navController) {
            { productId -> navController.navigate("product_detail/$productId") }
        }
        CercaScreen(
            onBack = onBack,
            onBusinessClick = onBusinessClick,
            onArtisanClick = onArtisanClick,
            onProductClick = onProductClick
        )
    }
}
