/*
 * Shows MiBilleteraScreen and wires its back action to pop the current entry off the controller's
 * back stack.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisan.MiBilleteraScreen

class MiBilleteraComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // The Boolean returned by popBackStack is discarded.
        MiBilleteraScreen(onBack = { navController.popBackStack() })
    }
}
