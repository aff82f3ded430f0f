package com.teldenor.marketplace.ui.search

import com.teldenor.marketplace.data.model.ProductCategory

/** Rango de precio del filtro; max null = sin tope. */
data class PriceRange(val label: String, val min: Int, val max: Int?)

/**
 * Orden de los resultados: label es lo que ve el usuario y key lo que viaja como `sort=`.
 * RELEVANCE ("Sugerencias") es el orden por defecto.
 */
enum class SortOption(val label: String, val key: String) {
    RELEVANCE("Sugerencias", "relevance"),
    NEWEST("Más recientes", "newest"),
    PRICE_ASC("Menor precio", "price_asc"),
    PRICE_DESC("Mayor precio", "price_desc"),
    TOP_RATED("Mejor valorados", "rating"),
}

/** Opciones de los filtros del buscador; la primera de cada lista es "sin filtro". */
object SearchFilters {
    val categories: List<String> = listOf("Todos") + ProductCategory.ALL.map { it.name }

    val regions: List<String> = listOf(
        "Todas", "La Paz", "Cochabamba", "Santa Cruz", "Oruro", "Potosí",
        "Chuquisaca", "Tarija", "Beni", "Pando"
    )

    /** Las etiquetas coinciden con las que manda el modo regalo (GiftMode.budgets). */
    val priceRanges: List<PriceRange> = listOf(
        PriceRange("Todos", 0, null),
        PriceRange("Hasta Bs. 100", 0, 100),
        PriceRange("Bs. 100 a 300", 100, 300),
        PriceRange("Bs. 300 a 500", 300, 500),
        PriceRange("Mas de Bs. 500", 500, null),
    )
}
