/*
 * Renders the category filter as a row of chips titled "Categoría" inside a lazy list item,
 * followed by a 4 dp spacer. The options come from the view model, and tapping a chip calls its
 * category handler.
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

internal class CategoryFilterItem(
    private val viewModel: SearchViewModel,
    private val selectedCategory: State<String>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        val categories = viewModel.categories
        // Reading the state's value here subscribes this item, so it recomposes whenever the
        // selected category changes.
        val selected = selectedCategory.value
        // Keyed on viewModel, so the bound reference is built once per view model rather than on
        // every recomposition.
        val onSelected = remember(viewModel) { viewModel::onCategorySelected }
        FilterChipsRow(
            "Categoría",
            categories,
            selected,
            onSelected,
        )
        Spacer(Modifier.height(4.dp))
    }
}
