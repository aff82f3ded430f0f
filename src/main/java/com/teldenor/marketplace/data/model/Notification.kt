package com.teldenor.marketplace.data.model

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * timestamp is display text only; ordering uses sortTime, which defaults to 0 when not given.
 */
data class Notification(
    val id: String,
    val iconVector: ImageVector,
    val title: String,
    val description: String,
    val timestamp: String,
    val isRead: Boolean = false,
    // Timestamp in millis used for sorting
    val sortTime: Long = 0L,
    // Tela pra onde a notificacao leva ao tocar.
    // null = nao e navegavel.
    val route: String? = null
)
