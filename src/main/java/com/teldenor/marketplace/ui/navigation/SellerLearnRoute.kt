/*
 * Supplies destination content for the seller learning list, mapping back to a stack pop and guide
 * taps to a per-guide route.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.learn.SellerLearnScreen

/**
 * Both lambdas are remembered per controller; a tap on guide id "7" navigates to "seller_guide/7".
 */
internal fun SellerLearnRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    val onGuideClick: (String) -> Unit = remember(navController) {
        { guideId: String -> navController.navigate("seller_guide/$guideId") }
    }
    SellerLearnScreen(onBack = onBack, onGuideClick = onGuideClick)
}
