/*
 * Shows the orders tab inside the host's padding and sends each callback either to an order's
 * detail or to its payment screen.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.orders.MyOrdersTabScreen

/** Pestaña de pedidos: abre el detalle o el pago de un pedido. */
class MyOrdersComposable(
    private val innerPadding: PaddingValues,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Both values go into the path as text: id 12 with total 350 gives "payment/12/350".
        MyOrdersTabScreen(
            padding = innerPadding,
            onOrderClick = { id -> navController.navigate("order_detail/$id") },
            onPayOrder = { id, total -> navController.navigate("payment/$id/$total") }
        )
    }
}
