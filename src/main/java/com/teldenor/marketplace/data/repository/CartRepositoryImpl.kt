/*
 * Keeps the shopping cart as a list of CartItem held by DataStoreCartDataSource and exposes it as
 * a Flow. Each change reads the current list once by taking the first emission of observeCart,
 * edits a mutable copy, then writes the whole list back through updateCart. Exceptions from
 * reading or writing are caught by runCatching and returned as a failed Result instead of being
 * thrown.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.CartItem
import com.teldenor.marketplace.data.source.local.DataStoreCartDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Implementación local del repositorio delegando en el DataSource
 */
class CartRepositoryImpl @Inject constructor(
    private val dataSource: DataStoreCartDataSource
) : CartRepository {

    override fun observeCart(): Flow<List<CartItem>> {
        return dataSource.observeCart()
    }

    override suspend fun addToCart(productId: String, quantity: Int, variant: String): Result<Unit> {
        return runCatching {
            val current = dataSource.observeCart().first().toMutableList()
            // A cart line is keyed by product and variant together, so another variant is its own
            // line.
            val index = current.indexOfFirst { it.productId == productId && it.variant == variant }
            if (index >= 0) {
                // Quantities are summed, so a line holding 2 becomes 5 after adding 3.
                val updated = current[index].copy(quantity = current[index].quantity + quantity)
                current[index] = updated
            } else {
                current.add(CartItem(productId = productId, quantity = quantity, variant = variant))
            }
            dataSource.updateCart(current)
        }
    }

    override suspend fun updateQuantity(productId: String, newQuantity: Int, variant: String): Result<Unit> {
        return runCatching {
            val current = dataSource.observeCart().first().toMutableList()
            val index = current.indexOfFirst { it.productId == productId && it.variant == variant }
            if (index >= 0) {
                // A zero or negative quantity deletes the line, so updateQuantity with 0 acts as a
                // removal.
                if (newQuantity <= 0) {
                    current.removeAt(index)
                } else {
                    current[index] = current[index].copy(quantity = newQuantity)
                }
            }
            // If no line matches, the unchanged list is still written back.
            dataSource.updateCart(current)
        }
    }

    override suspend fun removeFromCart(productId: String, variant: String): Result<Unit> {
        return runCatching {
            val current = dataSource.observeCart().first().toMutableList()
            // removeAll drops every matching line, and when none match the list is rewritten
            // unchanged.
            current.removeAll { it.productId == productId && it.variant == variant }
            dataSource.updateCart(current)
        }
    }

    override suspend fun clearCart(): Result<Unit> {
        return runCatching {
            // The cart is emptied without reading its current contents first.
            dataSource.updateCart(emptyList())
        }
    }
}
