/*
 * Streams the messages of one chat by forwarding the chat id to ChatRepository.observeMessages and
 * returning that Flow without mapping or filtering.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.ChatMessage
import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveMessagesUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    operator fun invoke(chatId: String): Flow<List<ChatMessage>> = chatRepository.observeMessages(chatId)
}
