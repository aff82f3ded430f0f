package com.teldenor.marketplace.data.model

/**
 * A chat thread between a buyer and an artisan about a specific product listing.
 */
data class Chat(
    val id: String = "",
    val productId: String = "",
    val productName: String = "",
    val productImageUrl: String = "",
    val buyerId: String = "",
    val buyerName: String = "",
    val artisanId: String = "",
    val artisanName: String = "",
    val artisanPhotoUrl: String = "",
    val participants: List<String> = emptyList(),
    val lastMessage: String = "",
    val lastMessageTime: Long = 0L,
    val lastMessageSenderId: String = ""
)
