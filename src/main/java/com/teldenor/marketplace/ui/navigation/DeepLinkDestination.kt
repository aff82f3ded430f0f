/*
 * Hosts the main scaffold for a route and passes it a pending deep link route, which may be null,
 * plus a callback to run once that link is used.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class DeepLinkDestination(
    private val navController: NavHostController,
    private val deepLinkRoute: String?,
    private val onDeepLinkHandled: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Both deepLinkRoute and onDeepLinkHandled are passed through unchanged; MainScaffold
        // receives the callback under the name onDeepLinkConsumed.
        MainScaffold(
            // Logging out clears the whole back stack before showing the login screen
            onLogout = { navController.navigate("login") { popUpTo(navController.graph.id) { inclusive = true } } },
            deepLinkRoute = deepLinkRoute,
            onDeepLinkConsumed = onDeepLinkHandled
        )
    }
}
