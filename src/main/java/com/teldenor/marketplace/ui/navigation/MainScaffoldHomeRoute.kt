/*
 * Turns each home-screen action into a route pushed on the root navigation controller. Search
 * actions build their route through searchRoute. The artisans action navigates the way a top-level
 * tab does.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.home.HomeScreen

@Suppress("FunctionName")
@Composable
internal fun AnimatedContentScope.MainScaffoldHomeRoute(
    rootNavController: NavHostController,
    innerPadding: PaddingValues
) {
    // The plain search tap passes an empty query and the same filter labels the search route uses
    // when an argument is missing, so both ways in open search in the same state.
    HomeScreen(
        innerPadding = innerPadding,
        onProductClick = { productId ->
            rootNavController.navigate("product_detail/$productId")
        },
        onCartClick = {
            rootNavController.navigate("cart")
        },
        onNotificationsClick = {
            rootNavController.navigate(Screen.Notifications.route)
        },
        onSearchClick = {
            rootNavController.navigate(
                searchRoute(
                    query = "",
                    category = "Todos",
                    region = "Todas",
                    price = "Todos",
                    sort = "Sugerencias"
                )
            )
        },
        onGiftModeClick = {
            rootNavController.navigate("gift_mode")
        },
        onSearchFilterSubmit = { query, category, region, price, sort ->
            rootNavController.navigate(
                searchRoute(
                    query = query,
                    category = category,
                    region = region,
                    price = price,
                    sort = sort
                )
            )
        },
        onArtisansClick = {
            rootNavController.navigate(Screen.Artisans.route) {
                // Popping to the graph's start destination stops the back stack from growing on
                // each visit, and saveState keeps the popped screens' state.
                popUpTo(rootNavController.graph.findStartDestination().id) {
                    saveState = true
                }
                // This avoids a second artisans entry when artisans is already on top.
                launchSingleTop = true
                // Any state saved earlier for artisans comes back when it is reopened.
                restoreState = true
            }
        },
        onSearchFieldClick = {
            rootNavController.navigate("cerca")
        },
        onAssistantClick = {
            rootNavController.navigate("asistente")
        }
    )
}
