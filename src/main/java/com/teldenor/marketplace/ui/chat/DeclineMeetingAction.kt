/*
 * Returns a remembered callback that declines a meeting message and then sets showMeetingSheet. A
 * new lambda is built only when the view model or the message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun DeclineMeetingAction(viewModel: ChatViewModel, message: ChatMessage, showMeetingSheet: MutableState<Boolean>): () -> Unit = remember(viewModel, message) {
    {
        // The decline response is sent before the sheet flag is raised.
        viewModel.respondMeeting(message, false)
        showMeetingSheet.value = true
    }
}
