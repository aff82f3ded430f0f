/*
 * Hosts the seller order detail destination and hands SellerOrderDetailScreen a back action plus
 * the injected buyer-chat opener.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.ui.artisan.SellerOrderDetailScreen

internal class SellerOrderDetailRouteContent(
    private val navController: NavHostController,
    private val openBuyerChat: (Order) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The explicit () -> Unit type discards popBackStack's Boolean; the lambda is remembered
        // per navController.
        val onBack: () -> Unit = remember(navController) {
            {
                navController.popBackStack()
            }
        }
        val openChat = openBuyerChat
        // Nothing from entry is passed along, so the screen receives only these two callbacks.
        SellerOrderDetailScreen(onBack = onBack, onOpenChat = openChat)
    }
}
