/*
 * Shows the gift mode screen and turns its callbacks into navigation on the held
 * NavHostController: back pops the current entry, and seeing gifts pushes a search route built
 * from the chosen query and price.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.gift.GiftModeScreen

internal class GiftModeDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Only query and price come from the screen, and searchRoute receives fixed literals for
        // its other three arguments.
        GiftModeScreen(
            onBack = remember(navController) { { navController.popBackStack() } },
            onSeeGifts = remember(navController) { { query, price ->
                navController.navigate(
                    searchRoute(query, "Todos", "Todas", price, "Sugerencias")
                 )
            } }
        )
    }
}
