/*
 * Forwards the chat, message and user ids to ChatRepository.payCobro and returns its Result, whose
 * String and Int pair passes through untouched.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class PayCobroUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    suspend operator fun invoke(chatId: String, messageId: String, userId: String): Result<Pair<String, Int>> =
        chatRepository.payCobro(chatId, messageId, userId)
}
