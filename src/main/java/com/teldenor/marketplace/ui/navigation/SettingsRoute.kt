/*
 * Supplies destination content for settings, routing back, info documents and login through
 * callbacks.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.profile.SettingsScreen

/**
 * The back and info lambdas are remembered per controller, and doc id "terms" opens "info/terms";
 * onNavigateToLogin comes from the caller and is passed through unchanged, not remembered here.
 */
internal fun SettingsRoute(
    navController: NavHostController,
    onNavigateToLogin: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val onNavigateToInfo: (String) -> Unit = remember(navController) {
        { docId: String -> navController.navigate("info/$docId") }
    }
    SettingsScreen(onBack = onBack, onNavigateToInfo = onNavigateToInfo, onNavigateToLogin = onNavigateToLogin)
}
