/*
 * Hands a complete review to the review repository for writing and returns its Result.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Review
import com.teldenor.marketplace.data.repository.ReviewRepository
import javax.inject.Inject

class WriteReviewUseCase @Inject constructor(
    private val reviewRepository: ReviewRepository
) {
    /**
     * No field of the review is checked before the call is made.
     */
    suspend operator fun invoke(review: Review): Result<Unit> =
        reviewRepository.writeReview(review)
}
