package com.teldenor.marketplace.ui.product

import com.teldenor.marketplace.data.model.Product

/**
 * Resultado de resolver el producto para el detalle.
 */
sealed class ProductLoad {
    object Loading : ProductLoad()
    data class Loaded(val product: Product) : ProductLoad()
    /**
     * A missing product is a result with a message, not a null Product.
     */
    data class NotFound(val message: String) : ProductLoad()
}
