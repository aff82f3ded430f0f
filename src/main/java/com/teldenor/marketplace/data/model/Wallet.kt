package com.teldenor.marketplace.data.model

/** Monedero digital. */
data class Wallet(
    val balance: Double = 0.0,
    val minCashout: Int = 50,
    val debtThreshold: Int = 100,
    val blocked: Boolean = false,
    val pendingEscrow: Double = 0.0,
    val pendingCashout: Double? = null,
    val entries: List<WalletEntry> = emptyList()
)
