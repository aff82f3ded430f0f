/*
 * Implements ReviewRepository by forwarding both calls unchanged to the injected
 * ReviewApiDataSource; it keeps no state, so the write result and the review flow are exactly what
 * that source returns.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Review
import com.teldenor.marketplace.data.source.remote.ReviewApiDataSource
import javax.inject.Inject
import kotlin.Result
import kotlinx.coroutines.flow.Flow

class ReviewRepositoryImpl @Inject constructor(
    private val dataSource: ReviewApiDataSource,
) : ReviewRepository {

    override suspend fun writeReview(review: Review): Result<Unit> =
        dataSource.writeReview(review)

    override fun observeReviews(productId: String): Flow<List<Review>> =
        dataSource.observeReviews(productId)
}
