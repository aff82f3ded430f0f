/*
 * Holds payment details: an optional QR code link and a payee name.
 */
package com.teldenor.marketplace.data.source.remote

data class PaymentInfo(
    val qrUrl: String? = null,
    val payee: String  = "",
)
