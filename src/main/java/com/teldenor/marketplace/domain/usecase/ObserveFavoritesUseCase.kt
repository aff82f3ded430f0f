/*
 * Returns the stream from FavoritesRepository as it is: a Flow of String sets, with no
 * transformation here.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.FavoritesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveFavoritesUseCase @Inject constructor(
    private val repo: FavoritesRepository
) {
    operator fun invoke(): Flow<Set<String>> = repo.observeFavorites()
}
