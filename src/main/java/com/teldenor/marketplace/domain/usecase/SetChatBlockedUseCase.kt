/*
 * Forwards a block or unblock request for one user in one chat to the chat repository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class SetChatBlockedUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * Neither id is checked here, and the repository's Result is returned as is.
     */
    suspend operator fun invoke(chatId: String, userId: String, blocked: Boolean): Result<Unit> =
        chatRepository.setBlocked(chatId, userId, blocked)
}
