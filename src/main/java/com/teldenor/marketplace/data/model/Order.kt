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

/** Human-readable **forma de pago** label. Cash orders are labelled by their
 * method; all others by their payment status. */
fun Order.paymentLabel(): String = when {
    // Checked before status, so a cash order keeps its method label even after its status becomes
    // "paid".
    paymentMethod == "efectivo" -> "Efectivo (contra entrega)"
    paymentStatus == "paid" -> "Pagado"
    paymentStatus == "pending" -> "Pendiente"
    paymentStatus == "verifying" -> "Verificando"
    paymentStatus == "refunded" -> "Reembolsado"
    else -> paymentStatus.replaceFirstChar { it.uppercase() }
}

/** Human-readable label for an order status. */
fun String.toOrderStatusLabel(): String = when (this) {
    "pending" -> "Pendiente de pago"
    "verifying" -> "Verificando pago"
    "confirmed" -> "Confirmado"
    "preparing" -> "En preparación"
    "shipped" -> "Enviado"
    "delivered" -> "Entregado"
    "cancelled" -> "Cancelado"
    else -> this
}

/** Formats a date ("2026-05-11") as "11 may. 2026"; returns the input unchanged if it can't be parsed. */
fun String.formatOrderDate(): String {
    return try {
        // Keeps the first ten characters, so any time part is dropped; shorter input throws and
        // falls through to the catch.
        val parts = substring(0, 10).split("-")
        // Index 0 is blank so the month number indexes directly: "05" gives 5, "may".
        val months = listOf("", "ene", "feb", "mar", "abr", "may", "jun",
                            "jul", "ago", "sep", "oct", "nov", "dic")
        "${parts[2].trimStart('0')} ${months[parts[1].toInt()]}. ${parts[0]}"
    } catch (e: Exception) {
        this
    }
}
