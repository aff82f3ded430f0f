/*
 * Models the artisans list screen as loading, empty or a loaded list of artisans.
 */
package com.teldenor.marketplace.ui.artisans

import com.teldenor.marketplace.data.model.Artisan

sealed class ArtisansUiState {
    object Loading : ArtisansUiState()
    object Empty : ArtisansUiState()
    data class Success(val artisans: List<Artisan>) : ArtisansUiState()
}
