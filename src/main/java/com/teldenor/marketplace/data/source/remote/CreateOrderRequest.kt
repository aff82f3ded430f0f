package com.teldenor.marketplace.data.source.remote

// ── Modelos crear orden ───────────────────────────────────────────────────────

data class CreateOrderRequest(
    val userId: String,
    val userName: String,
    val userPhone: String,
    val deliveryAddress: String,
    val deliveryCity: String,           // ciudad/localidad
    val items: List<OrderItemRequest>,
    val notes: String? = null,
    val deliveryMethod: String? = null,
    val couponCode: String? = null,
    val paymentMethod: String? = null
)
