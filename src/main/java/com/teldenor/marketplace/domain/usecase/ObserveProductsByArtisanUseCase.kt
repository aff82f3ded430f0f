/*
 * Exposes the products for one artisan id as a Flow, delegating entirely to
 * ProductRepository.observeProductsByArtisan, with no filtering or sorting here.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveProductsByArtisanUseCase @Inject constructor(
    private val productRepository: ProductRepository
) {
    operator fun invoke(artisanId: String): Flow<List<Product>> = productRepository.observeProductsByArtisan(artisanId)
}
