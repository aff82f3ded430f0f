/*
 * Passes a user's answer to a meeting message in a chat straight to ChatRepository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class RespondMeetingUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * Callers invoke the class like a function, and the repository's Result comes back unchanged.
     */
    suspend operator fun invoke(chatId: String, messageId: String, userId: String, accept: Boolean): Result<Unit> =
        chatRepository.respondMeeting(chatId, messageId, userId, accept)
}
