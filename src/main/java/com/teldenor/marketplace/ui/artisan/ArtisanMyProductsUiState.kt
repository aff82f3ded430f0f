/*
 * States of the artisan's product list: loading, a loaded product list, an error message, or
 * empty.
 */
package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Product

sealed class ArtisanMyProductsUiState {
    object Loading : ArtisanMyProductsUiState()
    data class Success(val products: List<Product>) : ArtisanMyProductsUiState()
    data class Error(val message: String) : ArtisanMyProductsUiState()
    object Empty : ArtisanMyProductsUiState()
}
