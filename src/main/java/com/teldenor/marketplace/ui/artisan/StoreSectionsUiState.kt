/*
 * Closed set of screen phases. Four are stateless singletons, and Error carries the message to
 * show.
 */
package com.teldenor.marketplace.ui.artisan

sealed class StoreSectionsUiState {
    object Loading : StoreSectionsUiState()
    object Ready : StoreSectionsUiState()
    object Saving : StoreSectionsUiState()
    object Saved : StoreSectionsUiState()
    data class Error(val message: String) : StoreSectionsUiState()
}
