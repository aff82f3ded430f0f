/*
 * Holds an immutable snapshot of the assistant screen: the chat transcript, the request-in-flight
 * flag and findings with their loading flag.
 */
package com.teldenor.marketplace.ui.asistente

import com.teldenor.marketplace.data.model.AsistenteMessage
import com.teldenor.marketplace.data.model.GerenteFinding

data class AsistenteUiState(
    val messages: List<AsistenteMessage> = emptyList(),
    val thinking: Boolean = false,
    val findings: List<GerenteFinding> = emptyList(),
    val loadingGerente: Boolean = true,
    val error: String? = null,
)
