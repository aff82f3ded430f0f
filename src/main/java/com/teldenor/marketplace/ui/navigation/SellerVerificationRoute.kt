/*
 * Wires SellerVerificationScreen into navigation with one back action, which pops the top entry
 * off the controller's stack.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.profile.SellerVerificationScreen

internal class SellerVerificationRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Keyed on navController, so a new controller yields a new lambda. Otherwise the cached
        // one is reused across recompositions.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        SellerVerificationScreen(onBack = onBack)
    }
}
