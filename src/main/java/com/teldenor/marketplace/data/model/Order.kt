package com.teldenor.marketplace.data.model

// ---- Pedidos ----
data class Order(
    val id: String,
    val userId: String, val userName: String, val userPhone: String,
    val deliveryAddress: String, val deliveryCity: String,
    val total: Double, val paymentStatus: String, val orderStatus: String,
    val paymentMethod: String = "",
    val createdAt: String,
    val items: List<OrderItem> = emptyList(),
    val artisanItems: List<OrderItem> = emptyList(),
    val payoutStatus: String = "held",
    val disputeStatus: String = "none",
    val shippingInfo: String = "",
    val trackingCode: String  = "",
    val deliveryMethod: String = "",
    val deliveryProofUrl: String = "",
    val confirmedAt: Long = 0L,
    val preparingAt: Long = 0L,
    val shippedAt:   Long = 0L,
    val deliveredAt: Long = 0L,
    val cancelReason: String = "",
    val notes: String = "",
    val paymentRejected: Boolean = false,
    val meetingPoint: MeetingPoint? = null,
)
