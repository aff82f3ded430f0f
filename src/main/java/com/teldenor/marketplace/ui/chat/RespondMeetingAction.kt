/*
 * Returns a callback that takes an accept flag and passes it with the bound message to
 * respondMeeting. The callback is recreated only when the view model or the message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun RespondMeetingAction(viewModel: ChatViewModel, message: ChatMessage): (Boolean) -> Unit = remember(viewModel, message) {
    { accept -> viewModel.respondMeeting(message, accept) }
}
