/*
 * Shows the order confirmation from the order id and total read from the back stack arguments, and
 * sends the user Home with the stack cut back to the graph's start destination.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.checkout.OrderSuccessScreen

/**
 * Screen-scoped destination registrar for OrderSuccess.
 *
 * onHome pops back to the graph's start destination before navigating home.
 */
class OrderSuccessDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStack: NavBackStackEntry) {
        // A missing bundle or key gives an empty id and a zero total instead of failing.
        val orderId: String = backStack.arguments?.getString("orderId") ?: ""
        val totalBs: Int = backStack.arguments?.getInt("totalBs") ?: 0
        OrderSuccessScreen(
            orderId = orderId,
            totalBs = totalBs,
            onHome = {
                navController.navigate(Screen.Home.route) {
                    // Every entry above the start destination is popped, and the start entry stays
                    // because inclusive is false.
                    popUpTo(navController.graph.findStartDestination().id) {
                        inclusive = false
                    }
                    launchSingleTop = true
                }
            }
        )
    }
}
