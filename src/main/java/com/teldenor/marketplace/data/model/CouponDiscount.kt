package com.teldenor.marketplace.data.model

/** Descuento aplicado, en Bs. */
data class CouponDiscount(
    val code: String,
    val discountBs: Int
)
