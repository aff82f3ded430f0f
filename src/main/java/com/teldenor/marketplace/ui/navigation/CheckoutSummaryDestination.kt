package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.checkout.CheckoutSummaryScreen

/**
 * Screen-scoped destination registrar for CheckoutSummary.
 *
 * onOrderPlaced carries (orderId, totalBs, paymentMethod) and routes either to
 * the order success screen or to the payment screen.
 */
class CheckoutSummaryDestination(
    private val navController: NavHostController
) {
    /**
     * totalBs is put into the route path, so both destinations must read it from that segment.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CheckoutSummaryScreen(
            onBack = { navController.popBackStack() },
            onOrderPlaced = { orderId, totalBs, paymentMethod ->
                // Cash orders skip the payment screen.
                val destination = if (paymentMethod == "efectivo") {
                    "order_success/$orderId/$totalBs"
                } else {
                    "payment/$orderId/$totalBs"
                }
                navController.navigate(destination) {
                    // Inclusive pop removes "cart" and every entry above it, this summary
                    // included, so Back from payment or success cannot reopen a checkout already
                    // placed.
                    popUpTo("cart") { inclusive = true }
                }
            }
        )
    }
}
