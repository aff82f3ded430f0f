/*
 * Exposes the repository's observed product stream as it is. What is emitted, and when, is decided
 * entirely by the repository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetProductsUseCase @Inject constructor(
    private val productRepository: ProductRepository
) {
    operator fun invoke(): Flow<List<Product>> = productRepository.observeProducts()
}
