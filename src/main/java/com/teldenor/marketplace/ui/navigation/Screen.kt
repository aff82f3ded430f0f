/*
 * Lists the app's top-level destinations as singleton objects, each pairing a route string with a
 * Spanish label and an icon.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Sealed, so a when over Screen can cover these eight objects exhaustively without an else branch.
 */
sealed class Screen(val route: String, val label: String, val icon: ImageVector) {
    object Home : Screen("home", "Inicio", Icons.Filled.Home)
    object Search : Screen("search", "Explorar", Icons.Filled.Search)
    object Artisans : Screen("artisans", "Artesanos", Icons.Filled.Brush)
    object Profile : Screen("profile", "Perfil", Icons.Filled.Person)
    /**
     * AutoMirrored icons flip horizontally in right-to-left layouts.
     */
    object MyOrders : Screen("my_orders", "Pedidos", Icons.AutoMirrored.Filled.ReceiptLong)
    object MiTienda : Screen("mi_tienda", "Tienda", Icons.Filled.Storefront)
    /**
     * The route is "chat_list", not "chat", so a route match must use this string rather than the
     * object name.
     */
    object Chat : Screen("chat_list", "Chat", Icons.AutoMirrored.Filled.Chat)
    object Notifications : Screen("notifications", "Avisos", Icons.Filled.Notifications)
}
