/*
 * Delegates to CartRepository.removeFromCart, where leaving out variant passes an empty string,
 * and returns the repository's Result unchanged.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.CartRepository
import javax.inject.Inject

class RemoveFromCartUseCase @Inject constructor(
    private val repo: CartRepository
) {
    suspend operator fun invoke(productId: String, variant: String = ""): Result<Unit> =
        repo.removeFromCart(productId, variant)
}
