package com.teldenor.marketplace.data.model

// ── Catálogo ────────────────────────────────────────────────────────────────

data class CercaCatalogItem(
    val name: String,
    val description: String = "",
    val price: Double = 0.0,
    val photo: String = "",
    val durationMin: Int = 0,
    val priceUnit: String = ""
)
