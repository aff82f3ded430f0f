/*
 * Checkout outcome states: idle, loading, a placed order with its id, total and payment method, or
 * an error.
 */
package com.teldenor.marketplace.ui.checkout

sealed class CheckoutUiState {
    object Idle : CheckoutUiState()
    object Loading : CheckoutUiState()
    data class Success(val orderId: String, val totalBs: Int, val paymentMethod: String) : CheckoutUiState()
    data class Error(val message: String) : CheckoutUiState()
}
