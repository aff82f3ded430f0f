/*
 * Returns a remembered callback that calls setBlocked(true), so it only ever blocks and never
 * toggles back.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun BlockUserAction(viewModel: ChatViewModel): () -> Unit = remember(viewModel) {
    { viewModel.setBlocked(true) }
}
