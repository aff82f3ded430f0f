/*
 * Returns a callback that takes an accept flag and calls respondOffer with it and the bound
 * message, and it is rebuilt when the view model or the message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun RespondOfferAction(viewModel: ChatViewModel, message: ChatMessage): (Boolean) -> Unit = remember(viewModel, message) {
    { accept -> viewModel.respondOffer(message, accept) }
}
