/*
 * Cart storage contract: observeCart exposes the cart as a Flow of item lists, while the suspend
 * calls change the cart and return a Result rather than throwing to report failure.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.CartItem
import kotlinx.coroutines.flow.Flow

interface CartRepository {
    fun observeCart(): Flow<List<CartItem>>
    /**
     * Each mutating call takes a productId and an optional variant; callers that omit the variant
     * all pass the same default.
     */
    suspend fun addToCart(productId: String, quantity: Int, variant: String = ""): Result<Unit>
    suspend fun removeFromCart(productId: String, variant: String = ""): Result<Unit>
    suspend fun updateQuantity(productId: String, newQuantity: Int, variant: String = ""): Result<Unit>
    suspend fun clearCart(): Result<Unit>
}
