/*
 * Returns a callback that writes the message into showReportMessageFor, where null means no
 * message is selected. The lambda is rebuilt only when the message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun ShowReportMessageAction(message: ChatMessage, showReportMessageFor: MutableState<ChatMessage?>): () -> Unit = remember(message) {
    { showReportMessageFor.value = message }
}
