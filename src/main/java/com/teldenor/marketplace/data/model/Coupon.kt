/*
 * Describes a discount coupon with use counters, an expiry time and an active flag; type takes one
 * of the two string constants below.
 */
package com.teldenor.marketplace.data.model

data class Coupon(
    val code: String,
    val type: String,                  // TYPE_FIXED | TYPE_PERCENT
    val value: Double,
    val minTotal: Double = 0.0,
    val maxUses: Int = 0,
    val usedCount: Int = 0,
    val expiresAt: Long = 0L,
    val active: Boolean = true
) {
    companion object {
        const val TYPE_FIXED = "fixed"
        const val TYPE_PERCENT = "percent"
    }
}
