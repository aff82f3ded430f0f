/*
 * Supplies destination content for profile editing, whose only callback pops the back stack.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.profile.EditProfileScreen

/**
 * The lambda is remembered with the controller as key, so it stays the same across recompositions;
 * the Boolean from the pop is discarded.
 */
internal fun EditProfileRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    EditProfileScreen(onBack = onBack)
}
