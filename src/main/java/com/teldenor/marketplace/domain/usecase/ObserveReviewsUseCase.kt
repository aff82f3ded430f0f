/*
 * Streams the reviews for one product id by returning ReviewRepository.observeReviews directly, so
 * its emissions and errors reach collectors unchanged.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Review
import com.teldenor.marketplace.data.repository.ReviewRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveReviewsUseCase @Inject constructor(
    private val reviewRepository: ReviewRepository
) {
    operator fun invoke(productId: String): Flow<List<Review>> = reviewRepository.observeReviews(productId)
}
