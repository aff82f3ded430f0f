/*
 * Returns a callback that passes the given failed message to discardFailed, and it is rebuilt only
 * when the view model or that message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun DiscardFailedAction(viewModel: ChatViewModel, failed: ChatMessage): () -> Unit = remember(viewModel, failed) {
    { viewModel.discardFailed(failed) }
}
