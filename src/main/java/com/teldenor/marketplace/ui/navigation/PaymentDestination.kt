/*
 * Hosts the payment screen and, once it reports an order, opens that order's detail route while
 * clearing the back stack down to the graph's start destination.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.checkout.PaymentScreen

/**
 * Screen-scoped destination registrar for Payment.
 */
class PaymentDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        PaymentScreen(
            onOrderDetail = { orderId ->
                navController.navigate("order_detail/$orderId") {
                    // The start entry is kept because inclusive is false, so back from order
                    // detail skips payment; launchSingleTop stops a second copy of that route
                    // being stacked on top.
                    popUpTo(navController.graph.findStartDestination().id) { inclusive = false }
                    launchSingleTop = true
                }
            }
        )
    }
}
