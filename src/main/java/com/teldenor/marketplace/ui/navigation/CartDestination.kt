package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.cart.CartScreen

internal class CartDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        CartScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            onGoToCatalog = remember(navController) { {
                // Going to the catalog pops everything above the start destination, so the cart
                // and screens under it never stack beneath Home. Their state is not saved: Home's
                // restoreState below would bring the cart straight back.
                navController.navigate(Screen.Home.route) {
                    popUpTo(navController.graph.findStartDestination().id)
                    // Avoids a second Home copy when Home is already on top, and restores the
                    // state saved by an earlier pop.
                    launchSingleTop = true
                    restoreState = true
                }
            } },
            onCheckout = remember(navController) { { navController.navigate("checkout_delivery") } }
        )
    }
}
