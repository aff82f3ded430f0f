package com.teldenor.marketplace.ui.chat

import android.net.Uri

/**
 * A single edited image with its caption.
 */
data class EditedChatImage(
    val uri: Uri,
    val caption: String
)
