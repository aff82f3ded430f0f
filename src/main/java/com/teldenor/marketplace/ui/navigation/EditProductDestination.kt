/*
 * Renders the product edit screen for this route and pops the back stack when it requests going
 * back. Nothing is read from the back stack entry here.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.EditProductScreen

internal class EditProductDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        EditProductScreen(onBack = { navController.popBackStack() })
    }
}
