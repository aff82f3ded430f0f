/*
 * No-argument action that toggles the second product's favorite via pair[1], so the list needs two
 * entries.
 */
package com.teldenor.marketplace.ui.search

import com.teldenor.marketplace.data.model.Product

internal class ToggleSecondPairFavoriteAction(
    private val viewModel: SearchViewModel,
    private val pair: List<Product>,
) : () -> Unit {
    override fun invoke() = viewModel.toggleFavorite(pair[1].id)
}
