/*
 * Holds an order id, total, commission amount and payment status text.
 */
package com.teldenor.marketplace.data.source.remote

data class CreateOrderResponse(
    val orderId: String,
    val total: Double,
    val commissionAmount: Double,
    val paymentStatus: String
)
