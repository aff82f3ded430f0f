/*
 * Looks up one product by id through the repository and returns it or null, with no Result wrapper
 * to report failure separately.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import javax.inject.Inject

class GetProductByIdUseCase @Inject constructor(
    private val productRepository: ProductRepository
) {
    suspend operator fun invoke(productId: String): Product? =
        productRepository.getProductById(productId)
}
