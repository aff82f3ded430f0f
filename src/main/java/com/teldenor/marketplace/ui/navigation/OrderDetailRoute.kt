/*
 * Adapts OrderDetailScreen's five callbacks to navigation. Back pops the stack, and the rest
 * insert their arguments into route strings for the review, payment, chat and live tracking
 * destinations. Every lambda is remembered against the controller, so the screen gets stable
 * instances until the controller changes.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.orders.OrderDetailScreen

internal class OrderDetailRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        val onWriteReview: (String) -> Unit = remember(navController) {
            { productId -> navController.navigate("write_review/$productId") }
        }
        // The Int amount is written as its decimal text, so order "A7" with amount 2500 navigates
        // to "payment/A7/2500".
        val onPayment: (String, Int) -> Unit = remember(navController) {
            { orderId, amount -> navController.navigate("payment/$orderId/$amount") }
        }
        val onChat: (String, String) -> Unit = remember(navController) {
            { productId, artisanId -> navController.navigate("chat/$productId/$artisanId") }
        }
        val onLiveTracking: (String) -> Unit = remember(navController) {
            { orderId -> navController.navigate("live_tracking/$orderId") }
        }
        OrderDetailScreen(
            onBack = onBack,
            onWriteReview = onWriteReview,
            onPayment = onPayment,
            onChat = onChat,
            onLiveTracking = onLiveTracking
        )
    }
}
