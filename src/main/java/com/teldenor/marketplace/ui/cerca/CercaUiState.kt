package com.teldenor.marketplace.ui.cerca

import com.teldenor.marketplace.data.model.CercaBusiness
import com.teldenor.marketplace.data.model.CercaSearchResults

/**
 * `loading` starts true, so the first frame shows loading before any data arrives.
 */
data class CercaUiState(
    val businesses: List<CercaBusiness> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
    val rubro: String = "",
    /** Última ubicación conocida del usuario. */
    val userLat: Double? = null,
    val userLng: Double? = null,
    /** Texto de búsqueda en curso. */
    val query: String = "",
    val searching: Boolean = false,
    /** Resultados de búsqueda. Null = sin búsqueda. */
    val results: CercaSearchResults? = null,
    /** Vista del listado: true = mapa, false = lista. */
    val showMap: Boolean = false,
)
