package com.teldenor.marketplace.data.model

/** Movimiento del monedero. */
data class WalletEntry(
    val type: String,
    val amount: Double,
    val note: String,
    val createdAt: Long
)
