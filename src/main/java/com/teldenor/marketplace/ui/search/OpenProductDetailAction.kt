/*
 * Wraps the navigation callback as a no-argument action that opens this product's detail by its
 * id.
 */
package com.teldenor.marketplace.ui.search

import com.teldenor.marketplace.data.model.Product

internal class OpenProductDetailAction(
    private val onNavigateToProductDetail: (String) -> Unit,
    private val product: Product,
) : () -> Unit {
    override fun invoke() = onNavigateToProductDetail(product.id)
}
