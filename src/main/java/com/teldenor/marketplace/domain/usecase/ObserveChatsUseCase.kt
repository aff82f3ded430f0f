/*
 * Gives the chats for one user id as a Flow taken straight from ChatRepository.observeChats,
 * passing the id through without checks.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Chat
import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveChatsUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    operator fun invoke(userId: String): Flow<List<Chat>> = chatRepository.observeChats(userId)
}
