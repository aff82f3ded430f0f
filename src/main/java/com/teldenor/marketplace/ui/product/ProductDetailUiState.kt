/*
 * Represents the detail screen as exactly one of Loading, Error with a message, or Success.
 */
package com.teldenor.marketplace.ui.product

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.Review

sealed class ProductDetailUiState {
    object Loading : ProductDetailUiState()

    /**
     * Reviews, related products and isOwnProduct have defaults; product, isFavorite and quantity
     * must always be given.
     */
    data class Success(
        val product: Product,
        val isFavorite: Boolean,
        val quantity: Int,
        val reviews: List<Review> = emptyList(),
        val isOwnProduct: Boolean = false,
        val related: List<Product> = emptyList()
    ) : ProductDetailUiState()

    data class Error(val message: String) : ProductDetailUiState()
}
