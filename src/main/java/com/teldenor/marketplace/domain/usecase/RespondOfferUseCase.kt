/*
 * Passes a user's accept or reject answer to an offer message straight to ChatRepository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class RespondOfferUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * The repository's Result is returned as is, with nothing added here.
     */
    suspend operator fun invoke(chatId: String, messageId: String, userId: String, accept: Boolean): Result<Unit> =
        chatRepository.respondOffer(chatId, messageId, userId, accept)
}
