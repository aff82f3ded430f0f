/*
 * Renders the price filter as a chip row titled "Precio" from the view model's range labels,
 * marking the current range's label, then adds 4dp spacing below.
 */
package com.teldenor.marketplace.ui.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.PriceRangeFilterItem(
    viewModel: SearchViewModel,
    selectedPriceRange: State<PriceRange>
) {
    // remember keyed on viewModel keeps one PriceRangeSelectedReference instance across
    // recompositions, making a new one only when the view model changes.
    FilterChipsRow(
        "Precio",
        viewModel.priceRangeLabels,
        selectedPriceRange.value.label,
        remember(viewModel) { PriceRangeSelectedReference(viewModel) },
        true
    )
    Spacer(modifier = Modifier.height(4.dp))
}
