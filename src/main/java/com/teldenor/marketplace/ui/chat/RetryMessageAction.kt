/*
 * Returns a callback that passes the failed message to retryMessage, and it is rebuilt only when
 * the view model or that message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun RetryMessageAction(viewModel: ChatViewModel, failed: ChatMessage): () -> Unit = remember(viewModel, failed) {
    { viewModel.retryMessage(failed) }
}
