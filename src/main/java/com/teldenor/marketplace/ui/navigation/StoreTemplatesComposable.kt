/*
 * Shows the store templates list, which either pops back or navigates to a preview of the chosen
 * template.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.StoreTemplatesScreen

class StoreTemplatesComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Artisan 3 with template 8 gives "store_template_preview/3/8", with the artisan id first.
        StoreTemplatesScreen(
            onBack = { navController.popBackStack() },
            onOpenPreview = { artisanId, templateId ->
                navController.navigate("store_template_preview/$artisanId/$templateId")
            },
        )
    }
}
