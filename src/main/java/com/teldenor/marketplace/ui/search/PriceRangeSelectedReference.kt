/*
 * Adapts the view model's handler into a (String) -> Unit value, passing each price range through
 * unchanged.
 */
package com.teldenor.marketplace.ui.search

/** Reference to [SearchViewModel.onPriceRangeSelected]. */
internal class PriceRangeSelectedReference(
    private val viewModel: SearchViewModel,
) : (String) -> Unit {
    override fun invoke(priceRange: String) {
        viewModel.onPriceRangeSelected(priceRange)
    }
}
