package com.teldenor.marketplace.data.model

/** A line item inside an order. */
data class OrderItem(
    val productId: String,
    val productName: String,
    val artisanId: String?,
    val artisanName: String?,
    val quantity: Int,
    val unitPrice: Double,
    val subtotal: Double,
    val variant: String = ""
)
