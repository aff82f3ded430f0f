/*
 * Sealed set of screen states (loading, an order with a list of order items, or an error message),
 * so a `when` over them can cover every case.
 */
package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.OrderItem

sealed class SellerOrderDetailUiState {
    object Loading : SellerOrderDetailUiState()
    data class Success(val order: Order, val myItems: List<OrderItem>) : SellerOrderDetailUiState()
    data class Error(val message: String) : SellerOrderDetailUiState()
}
