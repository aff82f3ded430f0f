/*
 * Sends an already built ChatMessage into a chat through ChatRepository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.ChatMessage
import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class SendMessageUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * The caller builds the whole message, and the repository's Result is returned unchanged.
     */
    suspend operator fun invoke(chatId: String, message: ChatMessage): Result<Unit> =
        chatRepository.sendMessage(chatId, message)
}
