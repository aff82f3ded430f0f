/*
 * Supplies destination content for a single guide, taking its id from the back-stack entry.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.learn.GuideDetailScreen

/**
 * If the "guideId" argument is missing, orEmpty turns it into an empty string, so the screen
 * always gets a non-null id; back pops the stack.
 */
internal fun GuideDetailRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val guideId = backStackEntry.arguments?.getString("guideId").orEmpty()
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    GuideDetailScreen(guideId = guideId, onBack = onBack)
}
