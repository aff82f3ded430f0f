/*
 * Supplies destination content for an info document, taking its id from the back-stack entry.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.info.InfoPageScreen

/**
 * If the "docId" argument is missing, orEmpty turns it into an empty string, so the screen never
 * gets null; back pops the stack.
 */
internal fun InfoPageRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val docId = backStackEntry.arguments?.getString("docId").orEmpty()
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    InfoPageScreen(docId = docId, onBack = onBack)
}
