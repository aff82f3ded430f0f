/*
 * Connects ChatScreen to the nav controller. Back pops the stack. Product and payment requests
 * navigate to routes built from the values each callback receives.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.chat.ChatScreen

internal class ChatDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        ChatScreen(
            onBack = { navController.popBackStack() },
            onNavigateToProductDetail = { productId ->
                navController.navigate("product_detail/$productId")
            },
            onNavigateToPayment = { orderId, totalBs ->
                navController.navigate("payment/$orderId/$totalBs")
            },
        )
    }
}
