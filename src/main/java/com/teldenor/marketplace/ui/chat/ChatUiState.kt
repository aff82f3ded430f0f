package com.teldenor.marketplace.ui.chat

import com.teldenor.marketplace.data.model.ChatMessage

/**
 * Every property is a val, so changes go through copy(). The defaults describe a screen still
 * loading: isLoading starts true, ids and names are empty strings until set, and nullable fields
 * use null for none or idle.
 */
data class ChatUiState(
    val chatId: String = "",
    val messages: List<ChatMessage> = emptyList(),
    val productName: String = "",
    val artisanName: String = "",
    val artisanPhotoUrl: String = "",
    val productId: String = "",
    val productImageUrl: String = "",
    val productPriceBs: Int? = null,
    val viewerIsSeller: Boolean = false,
    /** Messages that failed to send. */
    val failedMessages: List<ChatMessage> = emptyList(),
    /** True when the viewer has blocked the other participant. */
    val blockedByMe: Boolean = false,
    val processingOfferId: String? = null,
    /** Meeting id currently being processed (null = idle). */
    val processingMeetingId: String? = null,
    /** Cobro id currently being processed (null = idle). */
    val processingCobroId: String? = null,
    /** One-shot navigation to pay an order (null = none). */
    val payNavOrder: Pair<String, Int>? = null,
    val replyingTo: ChatMessage? = null,
    val isLoading: Boolean = true,
    val isUploadingImage: Boolean = false,
    val error: String? = null,
    /** Local notice message. */
    val notice: String? = null
)
