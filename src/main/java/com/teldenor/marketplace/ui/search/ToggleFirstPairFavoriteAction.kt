/*
 * No-argument action that toggles the favorite flag of the first product in the pair (pair[0]) in
 * the view model.
 */
package com.teldenor.marketplace.ui.search

import com.teldenor.marketplace.data.model.Product

internal class ToggleFirstPairFavoriteAction(
    private val viewModel: SearchViewModel,
    private val pair: List<Product>,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFavorite(pair[0].id)
}
