/*
 * Passes the product, buyer and artisan details of a conversation straight to the chat
 * repository's get-or-create call and returns the chat it yields.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Chat
import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class GetOrCreateChatUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * All eight strings are forwarded by name, unchanged. Whether an existing chat is matched, and
     * by which fields, is decided by the repository.
     */
    suspend operator fun invoke(
        productId: String,
        productName: String,
        productImageUrl: String,
        buyerId: String,
        buyerName: String,
        artisanId: String,
        artisanName: String,
        artisanPhotoUrl: String
    ): Chat {
        return chatRepository.getOrCreateChat(
            productId = productId,
            productName = productName,
            productImageUrl = productImageUrl,
            buyerId = buyerId,
            buyerName = buyerName,
            artisanId = artisanId,
            artisanName = artisanName,
            artisanPhotoUrl = artisanPhotoUrl
        )
    }
}
