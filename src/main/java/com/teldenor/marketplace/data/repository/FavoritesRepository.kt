/*
 * Declares favorites as product ids: a toggle, a Flow of the current id set, and a single lookup.
 */
package com.teldenor.marketplace.data.repository

import kotlinx.coroutines.flow.Flow

interface FavoritesRepository {
    fun toggleFavorite(productId: String, isCurrentlyFavorite: Boolean): Result<Boolean>
    fun observeFavorites(): Flow<Set<String>>
    suspend fun isFavorite(productId: String): Boolean
}
