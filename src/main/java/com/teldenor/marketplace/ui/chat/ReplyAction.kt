/*
 * Returns a callback that starts a reply to the given message, and it is rebuilt only when the
 * view model or the message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun ReplyAction(viewModel: ChatViewModel, message: ChatMessage): () -> Unit = remember(viewModel, message) {
    { viewModel.startReply(message) }
}
