/*
 * Asks the chat repository to hide a chat for the given user id and returns its Unit Result.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class HideChatUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend operator fun invoke(chatId: String, userId: String): Result<Unit> =
        chatRepository.hideChat(chatId, userId)
}
