/*
 * Shows the connection error screen as a navigation destination, with its retry action wired to
 * the shared NavHostController.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.common.ConnectionErrorScreen

internal class ConnectionErrorDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Retry pops this screen off the back stack, which returns to the entry beneath it.
        ConnectionErrorScreen(
            onRetry = { navController.popBackStack() }
        )
    }
}
