/*
 * Declares the contract for product data: paged and filtered listing, a cached home feed, lookups
 * by id, saving, deleting, reporting, counting views, live product streams and hashtag lookups,
 * with writes and page loads reporting their outcome through kotlin.Result.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Product
import kotlinx.coroutines.flow.Flow

interface ProductRepository {
    /**
     * Every filter defaults to null, so a caller passes limit and offset plus only the filters it
     * needs.
     */
    suspend fun getProductsPage(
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
    ): kotlin.Result<List<Product>>
    suspend fun getCachedHomeFeed(): List<Product>?
    suspend fun getProductById(id: String): Product?
    suspend fun getProductByIdResult(id: String): kotlin.Result<Product?>
    suspend fun saveProduct(product: Product): kotlin.Result<Unit>
    fun observeProductsByArtisan(artisanId: String): Flow<List<Product>>
    suspend fun deleteProduct(productId: String): kotlin.Result<Unit>
    suspend fun reportProduct(productId: String, reason: String, comment: String): kotlin.Result<Unit>
    suspend fun registerView(productId: String)
    fun observeProducts(): Flow<List<Product>>
    suspend fun getPopularHashtags(limit: Int = 20): List<String>
    suspend fun suggestHashtags(query: String, limit: Int = 8): List<String>
}
