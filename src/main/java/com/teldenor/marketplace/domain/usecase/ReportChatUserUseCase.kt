/*
 * Passes the chat id, user id, reason and comment unchanged to ChatRepository.reportChatUser;
 * unlike the message report, no message id is involved.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class ReportChatUserUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend operator fun invoke(
        chatId: String, userId: String, reason: String, comment: String
    ): Result<Unit> =
        chatRepository.reportChatUser(chatId, userId, reason, comment)
}
