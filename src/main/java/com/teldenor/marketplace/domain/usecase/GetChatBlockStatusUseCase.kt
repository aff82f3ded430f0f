package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.ChatBlockStatus
import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class GetChatBlockStatusUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /** Estado de bloqueo del chat visto por userId (bloqueado por mí / me bloqueó). */
    suspend operator fun invoke(chatId: String, userId: String): Result<ChatBlockStatus> =
        runCatching { chatRepository.getBlockStatus(chatId, userId) }
}
