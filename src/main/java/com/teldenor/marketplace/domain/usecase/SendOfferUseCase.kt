/*
 * Sends a user's offer of an Int amount into a chat via ChatRepository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class SendOfferUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * No check on amount is made here.
     */
    suspend operator fun invoke(chatId: String, userId: String, amount: Int): Result<Unit> =
        chatRepository.sendOffer(chatId, userId, amount)
}
