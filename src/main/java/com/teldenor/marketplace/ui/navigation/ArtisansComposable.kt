/*
 * Renders the artisans list inside the host's padding and turns a tapped artisan's id into
 * navigation to that artisan's profile.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.artisans.ArtisansScreen

/** Artesanos — abre el perfil por tap. */
class ArtisansComposable(
    private val innerPadding: PaddingValues,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // The id is placed into the path as text, so id 7 navigates to "artisan_profile/7".
        ArtisansScreen(
            padding = innerPadding,
            onArtisanClick = { id -> navController.navigate("artisan_profile/$id") }
        )
    }
}
