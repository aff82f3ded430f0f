package com.teldenor.marketplace.ui.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

// ── ViewModel ─────────────────────────────────────────────────────────────────

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val observeFavoritesUseCase: ObserveFavoritesUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val getProductByIdUseCase: GetProductByIdUseCase
) : ViewModel() {

    /**
     * Recientes is the default and keeps the order the favorites flow emits.
     */
    private val _selectedSort = MutableStateFlow(SortOption.Recientes)
    val selectedSort: StateFlow<SortOption> = _selectedSort.asStateFlow()

    // ── Pull-to-refresh ───────────────────────────────────────────────────────

    private val _isRefreshing = MutableStateFlow(false)
    /**
     * Cleared by onEach on every uiState emission.
     */
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // Re-triggering flatMapLatest forces observeFavoritesUseCase to re-subscribe
    private val refreshTrigger = MutableStateFlow(0)

    /**
     * uiState derivado en cadena de los IDs de favoritos (reactivo) y el sort.
     * refresh() incrementa refreshTrigger → flatMapLatest se reactiva → el flujo de favoritos vuelve a emitir.
     */
    val uiState: StateFlow<FavoritesUiState> = refreshTrigger
        .flatMapLatest { observeFavoritesUseCase() }
        .combine(_selectedSort) { favoriteIds, sort ->
            val products = favoriteIds.mapNotNull { getProductByIdUseCase(it) }

            // sortedBy is stable, so products with equal price or rating keep their emitted order.
            val sorted = when (sort) {
                SortOption.Recientes    -> products // mantener orden original
                SortOption.PrecioAsc    -> products.sortedBy  { it.priceBs }
                SortOption.PrecioDesc   -> products.sortedByDescending { it.priceBs }
                SortOption.MasValorados -> products.sortedByDescending { it.rating }
            }

            // IDs with no matching product are dropped by mapNotNull, so Empty can appear while
            // favorite IDs exist.
            if (sorted.isEmpty()) {
                FavoritesUiState.Empty
            } else {
                FavoritesUiState.Success(sorted)
            }
        }
        .onEach { _isRefreshing.value = false } // apaga el indicador en cada emisión
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = FavoritesUiState.Loading
        )

    // ── Actions ───────────────────────────────────────────────────────────────

    fun onSortSelected(sort: SortOption) {
        // combine re-runs with the latest IDs, without re-subscribing.
        _selectedSort.value = sort
    }

    /** Fuerza re-suscripción al flujo de favoritos para obtener los más recientes. */
    fun refresh() {
        _isRefreshing.value = true
        // Each increment is a new value, so flatMapLatest cancels the old subscription and starts
        // another.
        refreshTrigger.value++
    }

    /**
     * Elimina el producto de favoritos.
     * La lista se actualiza cuando el flujo de favoritos emite un nuevo valor.
     */
    fun onToggleFavorite(productId: String) {
        // Always true because every listed product is already a favorite.
        toggleFavoriteUseCase(productId, isCurrentlyFavorite = true)
    }
}
