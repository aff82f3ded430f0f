/*
 * Hands the chat and user ids straight to ChatRepository.markMessagesRead and returns its Result
 * unchanged, with no checks of its own.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class MarkChatReadUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend operator fun invoke(chatId: String, userId: String): Result<Unit> =
        chatRepository.markMessagesRead(chatId, userId)
}
