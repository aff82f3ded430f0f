/*
 * Injected wrapper whose suspend operator invoke lets callers run it like a function.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import javax.inject.Inject

/**
 * Guarda un producto. Delega en [ProductRepository].
 */
class SaveProductUseCase @Inject constructor(
    private val productRepository: ProductRepository
) {
    /**
     * The Product goes on exactly as given, and the repository's Result is returned unchanged.
     */
    suspend operator fun invoke(product: Product): Result<Unit> =
        productRepository.saveProduct(product)
}
