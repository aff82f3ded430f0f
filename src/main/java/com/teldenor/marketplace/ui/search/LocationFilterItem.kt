/*
 * Renders the location filter section inside a lazy list item, followed by a 12 dp spacer. It
 * reads the current LocationFilter from state, passes through the caller's "use my location"
 * callback, and wires the radius toggle and radius changes to the view model.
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

internal class LocationFilterItem(
    private val useMyLocation: () -> Unit,
    private val viewModel: SearchViewModel,
    private val location: State<SearchViewModel.LocationFilter>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        val filter = location.value
        // Both handlers are remembered per view model, so recomposition keeps the same function
        // instances instead of creating new bound references.
        val onRadiusEnabledChange = remember(viewModel) { viewModel::onRadiusEnabledChange }
        val onRadiusChange = remember(viewModel) { viewModel::onRadiusChange }
        LocationFilterSection(
            filter,
            useMyLocation,
            onRadiusEnabledChange,
            onRadiusChange,
        )
        Spacer(Modifier.height(12.dp))
    }
}
