/*
 * The orders screen is in exactly one of four states: loading, an empty list, a non-empty order
 * list, or an error message.
 */
package com.teldenor.marketplace.ui.orders

import com.teldenor.marketplace.data.model.Order

sealed class MyOrdersUiState {
    object Loading : MyOrdersUiState()
    object Empty : MyOrdersUiState()
    data class Success(val orders: List<Order>) : MyOrdersUiState()
    data class Error(val message: String) : MyOrdersUiState()
}
