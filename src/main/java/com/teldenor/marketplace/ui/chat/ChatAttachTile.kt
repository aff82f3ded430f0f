package com.teldenor.marketplace.ui.chat

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Una tarjeta del **selector de adjuntos**.
 *
 * @property icon icono que se muestra dentro de la tarjeta.
 * @property label texto descriptivo.
 * @property highlight si es `true`, la tarjeta se muestra resaltada.
 * @property action acción que se ejecuta al tocarla.
 */
data class ChatAttachTile(
    val icon: ImageVector,
    val label: String,
    val highlight: Boolean,
    val action: () -> Unit
)
