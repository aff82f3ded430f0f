/*
 * Renders the review writing screen for this route and pops the back stack when it signals back.
 * The back stack entry itself is left unused.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.review.WriteReviewScreen

internal class WriteReviewDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        WriteReviewScreen(onBack = { navController.popBackStack() })
    }
}
