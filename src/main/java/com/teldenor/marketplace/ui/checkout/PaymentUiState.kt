/*
 * Payment screen state, with the QR loading until payment info arrives, plus proof-upload
 * progress, completion and error.
 */
package com.teldenor.marketplace.ui.checkout

data class PaymentUiState(
    val qrUrl: String? = null,
    val payee: String = "",
    val isLoadingQr: Boolean = true,
    val isSubmitting: Boolean = false,
    val submitted: Boolean = false,
    val error: String? = null,
)
