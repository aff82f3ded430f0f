/*
 * Binds a navigation destination to CercaBusinessScreen and gives the screen only a back action,
 * which pops the current entry off the controller's stack.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.cerca.CercaBusinessScreen

internal class CercaBusinessRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Remembered per controller, so every recomposition passes the same lambda instance. The
        // Boolean returned by popBackStack is dropped because the type is () -> Unit.
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        CercaBusinessScreen(onBack = onBack)
    }
}
