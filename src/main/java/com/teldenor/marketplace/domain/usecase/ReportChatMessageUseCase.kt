/*
 * Passes the chat, user and message ids plus reason and comment, in that order, to
 * ChatRepository.reportChatMessage and returns its Result unchanged.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class ReportChatMessageUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend operator fun invoke(
        chatId: String, userId: String, messageId: String,
        reason: String, comment: String
    ): Result<Unit> =
        chatRepository.reportChatMessage(chatId, userId, messageId, reason, comment)
}
