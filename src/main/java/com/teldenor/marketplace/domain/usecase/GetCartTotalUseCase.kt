package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.CartItemWithProduct
import javax.inject.Inject

class GetCartTotalUseCase @Inject constructor() {
    /** Total del carrito: la suma de los subtotales de cada línea, ya al precio que se cobra. */
    operator fun invoke(items: List<CartItemWithProduct>): Int = items.sumOf { it.subtotalBs }
}
