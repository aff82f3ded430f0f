package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.CartRepository
import javax.inject.Inject

class AddToCartUseCase @Inject constructor(
    private val repo: CartRepository
) {
    /** Suma la cantidad a la línea del producto y variante, o crea la línea. */
    suspend operator fun invoke(productId: String, quantity: Int, variant: String = ""): Result<Unit> =
        repo.addToCart(productId, quantity, variant)
}
