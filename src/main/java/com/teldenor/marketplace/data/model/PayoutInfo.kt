package com.teldenor.marketplace.data.model

/**
 * Payout details. Only ONE method is active at a time.
 *   - "qr":   payment is a QR image (Yape/Plin work by scanning) + holder.
 *   - "yape": payment is a Yape/Plin wallet number + holder.
 */
data class PayoutInfo(
    val method: String = "",          // METHOD_QR or METHOD_YAPE — the active one
    val qrUrl: String = "",           // QR image URL (used when method == qr)
    val phone: String = "",           // Yape/Plin wallet number (used when method == yape)
    val holder: String = "",          // account name, shown in both cases
    val note: String = ""
) {
    /**
     * Method is compared exactly against these values; the empty default or any other string makes
     * isSet false.
     */
    companion object {
        const val METHOD_QR = "qr"
        const val METHOD_YAPE = "yape"
    }

    /** Whether the active method is set up (enough info to receive payment). */
    val isSet: Boolean
        get() = when (method) {
            // Only the active method's field counts: a phone filled in while method is "qr" still
            // leaves this false.
            METHOD_QR -> qrUrl.isNotBlank()
            METHOD_YAPE -> phone.isNotBlank()
            else -> false
        }
}
