package com.teldenor.marketplace.data.model

/**
 * Every field has a default, so an instance can be built with no arguments; timestamp is taken at
 * construction, while readAt and deliveredAt stay 0 until set.
 */
data class ChatMessage(
    val id: String = "",
    val senderId: String = "",
    val senderName: String = "",
    val text: String = "",
    val imageUrl: String = "",
    val type: String = TYPE_TEXT,
    val timestamp: Long = System.currentTimeMillis(),
    val readAt: Long = 0L,
    val delivered: Boolean = false,
    val deliveredAt: Long = 0L,
    val offerStatus: String = "",   // estado de la oferta: pending/accepted/rejected
    val payload: String = "",
    val replyToId: String = "",     // "responder a": id del mensaje citado (vacío si no es respuesta)
    val replyToText: String = "",   // snapshot del texto citado (para encabezar la cita)
    val replyToSender: String = ""  // snapshot del autor citado
) {
    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_OFFER = "offer"
        /**
         * OFFER_PENDING equals COBRO_PENDING and OFFER_ACCEPTED equals MEETING_ACCEPTED, so a
         * status string only makes sense alongside type.
         */
        const val OFFER_PENDING = "pending"
        const val OFFER_ACCEPTED = "accepted"
        const val OFFER_REJECTED = "rejected"
        // Ubicación compartida.
        const val TYPE_LOCATION = "location"
        // Mensaje del sistema.
        const val TYPE_SYSTEM = "system"
        const val TYPE_AUDIO = "audio"   // nota de voz
        const val TYPE_COBRO = "cobro"
        const val TYPE_MEETING = "meeting"      // propuesta de reunión
        const val COBRO_PAID = "paid"
        const val COBRO_PENDING = "pending"
        const val MEETING_PROPOSED = "proposed"
        const val MEETING_ACCEPTED = "accepted"
        const val MEETING_DECLINED = "declined"
    }
}
