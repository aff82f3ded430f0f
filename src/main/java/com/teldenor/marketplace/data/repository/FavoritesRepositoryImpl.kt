/*
 * Implements FavoritesRepository by forwarding each call with unchanged arguments to
 * FavoritesApiDataSource.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.source.remote.FavoritesApiDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** Guardados: delega en FavoritesApiDataSource. */
class FavoritesRepositoryImpl @Inject constructor(
    private val dataSource: FavoritesApiDataSource,
) : FavoritesRepository {
    /**
     * Not suspend, so the data source is called on the caller's thread; its Result is returned as
     * is.
     */
    override fun toggleFavorite(productId: String, isCurrentlyFavorite: Boolean): Result<Boolean> =
        dataSource.toggleFavorite(productId, isCurrentlyFavorite)

    override fun observeFavorites(): Flow<Set<String>> = dataSource.observeFavorites()

    override suspend fun isFavorite(productId: String): Boolean = dataSource.isFavorite(productId)
}
