/*
 * Models the cart screen as one of four exclusive states; only Items carries rows and an integer
 * totalBs.
 */
package com.teldenor.marketplace.ui.cart

import com.teldenor.marketplace.data.model.CartItemWithProduct

sealed class CartUiState {
    object Loading : CartUiState()
    object Empty   : CartUiState()
    data class Items(val items: List<CartItemWithProduct>, val totalBs: Int) : CartUiState()
    object Failed  : CartUiState()
}
