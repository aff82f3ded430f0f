/*
 * Looks up one product by id and keeps the repository's Result, so callers can tell a failed
 * lookup from a successful lookup that yields null.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import javax.inject.Inject

class GetProductByIdResultUseCase @Inject constructor(
    private val productRepository: ProductRepository
) {
    suspend operator fun invoke(productId: String): Result<Product?> =
        productRepository.getProductByIdResult(productId)
}
