/*
 * Implements ProductRepository by handing each call straight to the injected ProductApiDataSource,
 * with arguments in the same order, so results, failures and flows come back unchanged from that
 * source. The class holds no state and adds no caching, mapping or checks of its own, so any
 * change in behaviour belongs in the data source.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.source.remote.ProductApiDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ProductRepositoryImpl @Inject constructor(
    private val dataSource: ProductApiDataSource,
): ProductRepository {

    override fun observeProducts(): Flow<List<Product>> = dataSource.observeProducts()

    /**
     * Arguments go by position, so the data source's parameter order must match exactly: the two
     * Int? prices, or lat and lng, would be silently swapped if that order drifted.
     */
    override suspend fun getProductsPage(
        limit: Int,
        offset: Int,
        query: String?,
        category: String?,
        region: String?,
        minPrice: Int?,
        maxPrice: Int?,
        sort: String?,
        hashtag: String?,
        lat: Double?,
        lng: Double?,
        radiusKm: Int?
    ): kotlin.Result<List<Product>> = dataSource.getProductsPage(limit, offset, query, category, region, minPrice, maxPrice, sort, hashtag, lat, lng, radiusKm)

    override suspend fun getCachedHomeFeed(): List<Product>? = dataSource.getCachedHomeFeed()

    override suspend fun getProductById(id: String): Product? = dataSource.getProductById(id)

    override suspend fun getProductByIdResult(id: String): kotlin.Result<Product?> = dataSource.getProductByIdResult(id)

    override suspend fun reportProduct(productId: String, reason: String, comment: String): kotlin.Result<Unit> =
        dataSource.reportProduct(productId, reason, comment)

    override suspend fun registerView(productId: String) {
        dataSource.registerView(productId)
    }

    override suspend fun saveProduct(product: Product): kotlin.Result<Unit> = dataSource.saveProduct(product)

    override fun observeProductsByArtisan(artisanId: String): Flow<List<Product>> = dataSource.observeProductsByArtisan(artisanId)

    override suspend fun deleteProduct(productId: String): kotlin.Result<Unit> = dataSource.deleteProduct(productId)

    /**
     * No default is declared here, yet getPopularHashtags() still gets limit 20 from the
     * interface, because Kotlin overrides inherit default values.
     */
    override suspend fun getPopularHashtags(limit: Int): List<String> = dataSource.getPopularHashtags(limit)

    override suspend fun suggestHashtags(query: String, limit: Int): List<String> = dataSource.suggestHashtags(query, limit)
}
