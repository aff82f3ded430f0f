/*
 * Shows the store customization screen as a navigation destination. It can go back by popping the
 * stack, or open the templates and sections screens by route.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.StoreCustomizationScreen

class AppNavigationStoreCustomization(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Templates and sections are pushed on top of this entry, so popping back from either of
        // them lands here again.
        StoreCustomizationScreen(
            onBack = { navController.popBackStack() },
            onOpenTemplates = { navController.navigate("store_templates") },
            onOpenSections = { navController.navigate("store_sections") }
        )
    }
}
