/*
 * Renders the sort control as a chip row titled "Ordenar" from the view model's sort labels,
 * marking the current option's label, with a SortSelectedReference as its callback, then adds 16dp
 * spacing.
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
internal fun LazyItemScope.SortFilterItem(
    viewModel: SearchViewModel,
    selectedSort: State<SortOption>
) {
    // The callback is remembered per viewModel, so the same instance survives recompositions.
    FilterChipsRow(
        "Ordenar",
        viewModel.sortLabels,
        selectedSort.value.label,
        remember(viewModel) { SortSelectedReference(viewModel) },
        true
    )
    Spacer(modifier = Modifier.height(16.dp))
}
