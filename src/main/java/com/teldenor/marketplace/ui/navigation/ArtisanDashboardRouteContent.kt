/*
 * Hosts the artisan dashboard destination by turning each dashboard action into a navigation call.
 * Every callback is wrapped in remember keyed on navController, so recompositions reuse the same
 * lambda until the controller changes. The dashboard screen receives these callbacks and the
 * section tag read from the back-stack entry. Chat opening is not routed here; it goes to the
 * injected openBuyerChat.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.ui.artisan.ArtisanDashboardScreen

internal class ArtisanDashboardRouteContent(
    private val navController: NavHostController,
    private val openBuyerChat: (Order) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The explicit () -> Unit type makes the lambda drop the Boolean that popBackStack
        // returns.
        val onBack: () -> Unit = remember(navController) {
            {
                navController.popBackStack()
            }
        }
        val onMyProducts = remember(navController) {
            {
                navController.navigate("artisan_my_products")
            }
        }
        val onSellerStats = remember(navController) {
            {
                navController.navigate("seller_stats")
            }
        }
        // Passed through without remember, so its stability depends on the instance given to the
        // constructor.
        val openChat = openBuyerChat
        // The order id is placed in the route, so an order with id 42 opens
        // "seller_order_detail/42".
        val onOrderDetail = remember(navController) {
            { order: Order ->
                navController.navigate("seller_order_detail/${order.id}")
            }
        }
        val onGuide = remember(navController) {
            { guideId: String ->
                navController.navigate("seller_guide/$guideId")
            }
        }
        // Missing arguments or a missing "filter" key both fall back to "all".
        val filter = entry.arguments?.getString("filter") ?: "all"
        ArtisanDashboardScreen(
            onBack = onBack,
            onMyProducts = onMyProducts,
            onSellerStats = onSellerStats,
            onOpenChat = openChat,
            onOrderDetail = onOrderDetail,
            onGuide = onGuide,
            initialSectionTag = filter
        )
    }
}
