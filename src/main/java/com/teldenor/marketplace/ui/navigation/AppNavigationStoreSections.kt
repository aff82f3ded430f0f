/*
 * Shows the store sections screen as a navigation destination whose only outgoing action is going
 * back.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.StoreSectionsScreen

class AppNavigationStoreSections(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Going back pops this entry and returns to the destination that pushed it, such as the
        // store customization screen.
        StoreSectionsScreen(
            onBack = { navController.popBackStack() }
        )
    }
}
