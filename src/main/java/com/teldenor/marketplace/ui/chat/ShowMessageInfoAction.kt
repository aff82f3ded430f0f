/*
 * Returns a callback that stores the message in showMessageInfoFor, so anything reading that state
 * sees which message was chosen. It is keyed only on the message.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun ShowMessageInfoAction(message: ChatMessage, showMessageInfoFor: MutableState<ChatMessage?>): () -> Unit = remember(message) {
    { showMessageInfoFor.value = message }
}
