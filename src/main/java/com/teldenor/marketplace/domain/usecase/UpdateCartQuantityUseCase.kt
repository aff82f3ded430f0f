/*
 * Forwards a cart quantity change for one product to the cart repository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.CartRepository
import javax.inject.Inject

class UpdateCartQuantityUseCase @Inject constructor(
    private val repo: CartRepository
) {
    /**
     * Callers that omit the variant get the default declared here, and zero or negative quantities
     * are not filtered.
     */
    suspend operator fun invoke(productId: String, newQuantity: Int, variant: String = ""): Result<Unit> =
        repo.updateQuantity(productId, newQuantity, variant)
}
