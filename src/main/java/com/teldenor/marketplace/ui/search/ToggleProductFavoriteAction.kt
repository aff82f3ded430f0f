/*
 * No-argument action that toggles this product's favorite flag through the view model, using its
 * id.
 */
package com.teldenor.marketplace.ui.search

import com.teldenor.marketplace.data.model.Product

internal class ToggleProductFavoriteAction(
    private val viewModel: SearchViewModel,
    private val product: Product,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFavorite(product.id)
}
