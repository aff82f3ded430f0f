/*
 * Models the screen's states as a closed set. Loading, Ready, Saving and Saved are stateless
 * singletons, and Error carries a message, so a `when` over it can be exhaustive.
 */
package com.teldenor.marketplace.ui.artisan

sealed class StoreCustomizationUiState {
    object Loading : StoreCustomizationUiState()
    object Ready : StoreCustomizationUiState()
    object Saving : StoreCustomizationUiState()
    object Saved : StoreCustomizationUiState()
    data class Error(val message: String) : StoreCustomizationUiState()
}
