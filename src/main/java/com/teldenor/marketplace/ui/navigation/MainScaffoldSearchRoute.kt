/*
 * Builds the search screen from the current back-stack entry's string arguments and sends its
 * navigation callbacks to the root controller. Each missing argument falls back to a default.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.search.SearchScreen

@Suppress("FunctionName")
@Composable
internal fun AnimatedContentScope.MainScaffoldSearchRoute(
    rootNavController: NavHostController,
    innerPadding: PaddingValues,
    backStackEntry: NavBackStackEntry
) {
    // When arguments is null, every initial value takes its fallback: empty text for query and
    // hashtag, and the fixed filter labels for the rest.
    val arguments = backStackEntry.arguments
    // Query and hashtag are trimmed, so an argument of only spaces starts out empty.
    SearchScreen(
        innerPadding = innerPadding,
        onNavigateToProductDetail = { productId ->
            rootNavController.navigate("product_detail/$productId")
        },
        onBack = { rootNavController.popBackStack() },
        onHashtagClick = { hashtag ->
            rootNavController.navigate(hashtagRoute(hashtag))
        },
        initialQuery = arguments?.getString("q").orEmpty().trim(),
        initialCategory = arguments?.getString("cat") ?: "Todos",
        initialRegion = arguments?.getString("reg") ?: "Todas",
        initialPrice = arguments?.getString("price") ?: "Todos",
        initialSort = arguments?.getString("sort") ?: "Sugerencias",
        initialHashtag = arguments?.getString("tag").orEmpty().trim()
    )
}
