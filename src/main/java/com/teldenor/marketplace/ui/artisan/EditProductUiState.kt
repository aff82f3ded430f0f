/*
 * Sealed set of edit-screen states, where only Error carries a message to show.
 */
package com.teldenor.marketplace.ui.artisan

sealed class EditProductUiState {
    object Idle : EditProductUiState()
    object Loading : EditProductUiState()
    object Saving : EditProductUiState()
    object Success : EditProductUiState()
    data class Error(val message: String) : EditProductUiState()
}
