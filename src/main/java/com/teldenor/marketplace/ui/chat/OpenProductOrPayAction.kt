/*
 * Returns a callback that opens the linked product when the message carries one and otherwise
 * starts payment for the message. The lambda is rebuilt only when the message changes.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.teldenor.marketplace.data.model.cobro
import com.teldenor.marketplace.data.model.ChatMessage

@Composable
internal fun OpenProductOrPayAction(
    message: ChatMessage,
    onOpenProduct: (String) -> Unit,
    viewModel: ChatViewModel,
): () -> Unit = remember(message) {
    {
        // A missing cobro or a null productId both become "", which is blank.
        val productId = (message.cobro()?.productId).orEmpty()
        // A productId that holds only spaces is also blank and goes to payEncargo.
        if (productId.isNotBlank()) {
            onOpenProduct(productId)
        } else {
            viewModel.payEncargo(message)
        }
    }
}
