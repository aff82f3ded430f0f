package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ProductRepository
import javax.inject.Inject

class DeleteProductUseCase @Inject constructor(
    private val productRepository: ProductRepository
) {
    /** Borra un producto del catálogo del artesano. */
    suspend operator fun invoke(productId: String): Result<Unit> =
        productRepository.deleteProduct(productId)
}
