package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.CartRepository
import javax.inject.Inject

class ClearCartUseCase @Inject constructor(
    private val repo: CartRepository
) {
    /** Vacía el carrito (tras confirmar un pedido). */
    suspend operator fun invoke(): Result<Unit> = repo.clearCart()
}
