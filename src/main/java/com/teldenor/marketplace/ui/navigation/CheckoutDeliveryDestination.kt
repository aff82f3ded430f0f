/*
 * Shows the delivery step of checkout and wires its callbacks to the held NavHostController: back
 * pops the current entry, and continue pushes "checkout_summary" on top of it.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.checkout.CheckoutDeliveryScreen

internal class CheckoutDeliveryDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Each callback is remembered against navController, so recomposition passes the same
        // lambdas until the controller changes.
        CheckoutDeliveryScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            onContinue = remember(navController) { { navController.navigate("checkout_summary") } }
        )
    }
}
