/*
 * Shows the assistant screen and connects its three callbacks to the navigation controller: going
 * back, opening a product's detail, or following a route the screen supplies.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.asistente.AsistenteScreen

class AsistenteComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // onOpenDestination passes the route string through unchanged.
        AsistenteScreen(
            onBack = { navController.popBackStack() },
            onOpenProduct = { productId ->
                navController.navigate("product_detail/$productId")
            },
            onOpenDestination = { route ->
                navController.navigate(route)
            },
        )
    }
}
