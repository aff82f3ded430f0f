/*
 * Passes a product's favorite toggle to the favorites repository without suspending or checking
 * input.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.FavoritesRepository
import javax.inject.Inject

class ToggleFavoriteUseCase @Inject constructor(private val repo: FavoritesRepository) {
    /**
     * The caller supplies the current state, and the return type is whatever toggleFavorite
     * returns.
     */
    operator fun invoke(productId: String, isCurrentlyFavorite: Boolean) =
        repo.toggleFavorite(productId, isCurrentlyFavorite)
}
