/*
 * Declares review access: writing one review with a Result outcome and streaming one product's
 * reviews.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Review
import kotlin.Result
import kotlinx.coroutines.flow.Flow

interface ReviewRepository {
    suspend fun writeReview(review: Review): Result<Unit>
    fun observeReviews(productId: String): Flow<List<Review>>
}
