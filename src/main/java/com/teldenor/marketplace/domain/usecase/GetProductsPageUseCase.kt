/*
 * Forwards a paged listing request to the product repository and hands its Result back unchanged.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import javax.inject.Inject

/**
 * Loads one offset-paged slice of the marketplace listing, with optional search and filters.
 */
class GetProductsPageUseCase @Inject constructor(private val repo: ProductRepository) {
    /**
     * Only limit and offset are required, and every filter defaults to null. All twelve arguments
     * are passed positionally in declaration order, so the repository's parameter order must match
     * this list. For example, swapping minPrice and maxPrice there would silently swap the bounds.
     */
    suspend operator fun invoke(
        limit: Int,
        offset: Int,
        query: String? = null,
        category: String? = null,
        region: String? = null,
        minPrice: Int? = null,
        maxPrice: Int? = null,
        sort: String? = null,
        hashtag: String? = null,
        lat: Double? = null,
        lng: Double? = null,
        radiusKm: Int? = null
    ): Result<List<Product>> =
        repo.getProductsPage(limit, offset, query, category, region, minPrice, maxPrice, sort, hashtag, lat, lng, radiusKm)
}
