package com.teldenor.marketplace.ui.checkout

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private to this file, so only code in PaymentStep.kt can create or read it.
 */
private data class PaymentStep(val icon: ImageVector, val title: String, val description: String)
