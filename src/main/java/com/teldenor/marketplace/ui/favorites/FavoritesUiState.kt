/*
 * Screen states for the favorites list; the view model starts at Loading, then emits Empty or a
 * sorted Success.
 */
package com.teldenor.marketplace.ui.favorites

import com.teldenor.marketplace.data.model.Product

sealed class FavoritesUiState {
    object Idle    : FavoritesUiState()
    object Loading : FavoritesUiState()
    data class Success(val favorites: List<Product>) : FavoritesUiState()
    data class Error(val message: String)            : FavoritesUiState()
    object Empty   : FavoritesUiState()
}
