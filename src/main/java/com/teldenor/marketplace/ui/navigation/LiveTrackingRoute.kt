/*
 * Connects LiveTrackingScreen to navigation. Its back, chat and review callbacks become either a
 * stack pop or navigate calls with route strings built from the ids the screen passes.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.tracking.LiveTrackingScreen

internal class LiveTrackingRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // The product id comes first and the artisan id second, matching the order of the chat
        // route's segments. The screen receives this through its onOpenChat parameter.
        val onChat: (String, String) -> Unit = remember(navController) {
            { productId, artisanId -> navController.navigate("chat/$productId/$artisanId") }
        }
        val onWriteReview: (String) -> Unit = remember(navController) {
            { productId -> navController.navigate("write_review/$productId") }
        }
        LiveTrackingScreen(
            onBack = onBack,
            onOpenChat = onChat,
            onReview = onWriteReview
        )
    }
}
