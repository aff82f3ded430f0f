/*
 * Represents the chat list screen as loading, empty, or showing chats.
 */
package com.teldenor.marketplace.ui.chat

import com.teldenor.marketplace.data.model.Chat

sealed class ChatListUiState {
    object Loading : ChatListUiState()
    object Empty : ChatListUiState()
    data class Success(val chats: List<Chat>) : ChatListUiState()
}
