package com.teldenor.marketplace.ui.chat

import com.teldenor.marketplace.data.model.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects chat messages and updates UI state.
 */
internal class ChatMessagesCollector(
    private val model: ChatViewModel,
    private val chatId: String,
    private val scope: CoroutineScope,
    private val uid: String
) : FlowCollector<List<ChatMessage>> {
    /**
     * Each emission replaces the whole message list and records the current time as this chat's
     * local read mark.
     */
    override suspend fun emit(list: List<ChatMessage>) {
        model._uiState.value = model._uiState.value.copy(messages = list)
        model.chatReadPreferences.markRead(chatId, System.currentTimeMillis())
        // Mark the chat read when another user's message is still unread.
        if (list.any { it.senderId != uid && it.readAt == 0L }) {
            // Launched so emit does not wait for the use case.
            scope.launch { model.markChatReadUseCase(chatId, uid) }
        }
    }
}
