/*
 * Shows onboarding and sends the user on to registration, whether onboarding is finished or
 * skipped.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.onboarding.OnboardingScreen

internal class OnboardingDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both callbacks navigate the same way, popping onboarding inclusive so that back from
        // register never shows onboarding again.
        OnboardingScreen(
            onFinished = { navController.navigate("register") { popUpTo("onboarding") { inclusive = true } } },
            onSkipped = { navController.navigate("register") { popUpTo("onboarding") { inclusive = true } } }
        )
    }
}
