/*
 * Shows the chat list with the current verified-seller flag and pops the stack on back. A tapped
 * chat becomes a chat route that carries its product and artisan ids in the path and the chat and
 * buyer details in the query.
 */
package com.teldenor.marketplace.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.teldenor.marketplace.ui.chat.ChatListScreen

internal class ChatListDestination(
    private val navController: NavHostController,
    private val isVerifiedSeller: State<Boolean>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Reading the State through the delegate inside composition subscribes this call, so
        // ChatListScreen is recomposed with the new flag when it changes.
        val isVerified by isVerifiedSeller
        ChatListScreen(
            onBack = { navController.popBackStack() },
            isVerifiedSeller = isVerified,
            onChatClick = { chat ->
                // El id y el nombre del comprador se codifican para la query de la ruta
                fun encode(s: String) = Uri.encode(s)
                navController.navigate(
                    "chat/${chat.productId}/${chat.artisanId}" +
                        "?chatId=${chat.id}&buyerId=${encode(chat.buyerId)}&buyerName=${encode(chat.buyerName)}"
                )
            },
        )
    }
}
