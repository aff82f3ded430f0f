/*
 * Supplies destination content for the seller introduction screen.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.onboarding.SellerIntroScreen

/**
 * The screen's onFinish is bound to a remembered stack pop, so finishing leaves this destination
 * the same way a back action does.
 */
internal fun SellerIntroRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    SellerIntroScreen(onFinish = onBack)
}
