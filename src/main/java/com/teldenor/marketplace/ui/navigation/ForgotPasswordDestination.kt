/*
 * Shows the forgot-password screen as a navigation destination; going back to login is done by
 * popping the back stack.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.auth.ForgotPasswordScreen

internal class ForgotPasswordDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Popping works because the login destination pushes this route on top without removing
        // itself.
        ForgotPasswordScreen(
            onBackToLogin = { navController.popBackStack() }
        )
    }
}
