/*
 * Hosts the notifications destination and passes the constructor's padding to NotificationsScreen,
 * along with a callback that navigates to any route string the screen supplies.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.teldenor.marketplace.ui.notifications.NotificationsScreen

internal class NotificationsRouteContent(
    private val innerPadding: PaddingValues,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered per navController, so the screen keeps the same callback instance across
        // recompositions.
        val onNavigate = remember(navController) {
            { route: String ->
                navController.navigate(route)
            }
        }
        NotificationsScreen(
            innerPadding = innerPadding,
            onNavigate = onNavigate
        )
    }
}
