/*
 * Turns the product catalog into a list of artisans exposed as UI state. On creation it collects
 * the products use case and publishes Loading, Empty or Success. Loading stays until the first
 * emission arrives.
 */
package com.teldenor.marketplace.ui.artisans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.domain.usecase.GetProductsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ArtisansViewModel @Inject constructor(
    private val getProductsUseCase: GetProductsUseCase
) : ViewModel() {
    private val _uiState = MutableStateFlow<ArtisansUiState>(ArtisansUiState.Loading)
    val uiState: StateFlow<ArtisansUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            getProductsUseCase().collect { products ->
                // Distintos artesanos del catálogo, deduplicados por id, orden alfabético.
                val artisans = products
                    .mapNotNull { it.artisan }
                    .distinctBy { it.id }
                    .sortedBy { it.name }
                // Each catalog emission replaces the state. Products without an artisan are
                // skipped, so a non-empty catalog can still give Empty.
                _uiState.value = if (artisans.isEmpty()) ArtisansUiState.Empty
                                 else ArtisansUiState.Success(artisans)
            }
        }
    }
}
