package com.teldenor.marketplace.data.model

// ── Búsqueda global ─────────────────────────────────────────────────────────

data class CercaSearchResults(
    val businesses: List<CercaBusiness> = emptyList(),
    val items: List<CercaSearchItem> = emptyList(),
    val products: List<CercaSearchProduct> = emptyList()
)
