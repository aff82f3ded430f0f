/*
 * Renders the region filter as a chip row titled "Región" inside a lazy list item, followed by a 4
 * dp spacer. Options come from the view model, and selection goes to its region handler.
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

internal class RegionFilterItem(
    private val viewModel: SearchViewModel,
    private val selectedRegion: State<String>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        val regions = viewModel.regions
        // Reading the value subscribes this item to the state, so a region change triggers
        // recomposition.
        val selected = selectedRegion.value
        // Remembered per view model, so the bound reference stays the same across recompositions.
        val onSelected = remember(viewModel) { viewModel::onRegionSelected }
        FilterChipsRow(
            "Región",
            regions,
            selected,
            onSelected,
            true,
        )
        Spacer(Modifier.height(4.dp))
    }
}
