/*
 * Renders the seller statistics screen for this route and pops the back stack on its back request.
 * No arguments from the entry are forwarded to it.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.SellerStatsScreen

internal class SellerStatsDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        SellerStatsScreen(onBack = { navController.popBackStack() })
    }
}
