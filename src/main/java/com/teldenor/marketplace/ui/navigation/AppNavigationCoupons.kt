/*
 * Shows the coupons screen as a navigation destination and leaves it by popping the back stack.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.CouponsScreen

class AppNavigationCoupons(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Going back removes this entry, so the user returns to whichever screen opened coupons,
        // such as the store home.
        CouponsScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
