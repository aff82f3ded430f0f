package com.teldenor.marketplace.ui.checkout

/**
 * Datos de envío/entrega capturados en checkout.
 */
data class CheckoutDraft(
    val name: String = "",
    val phone: String = "",
    val method: String = "",
    val address: String = "",
    val city: String = "",
    val notes: String = "",
)
