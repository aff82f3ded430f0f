package com.teldenor.marketplace.ui.chat

/**
 * Loads block status and updates UI state.
 */
internal class ChatBlockStatusLoader(
    private val model: ChatViewModel,
    private val chatId: String,
    private val uid: String
) {
    /**
     * Only isBlockedByMe changes; other fields keep the values read before the fetch.
     */
    suspend fun load() {
        // The state is read before the status is fetched, as the copy receiver.
        model._uiState.value = model._uiState.value.copy(
            isBlockedByMe = model.getChatBlockStatusUseCase(chatId, uid).blockedByMe
        )
    }
}
