/*
 * Builds the search results header: a count with a singular or plural noun, plus a "Limpiar"
 * button shown only while some search value differs from its default, then 12dp spacing below.
 */
package com.teldenor.marketplace.ui.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.SearchResultsHeaderItem(
    query: State<String>,
    selectedCategory: State<String>,
    selectedRegion: State<String>,
    selectedPriceRange: State<PriceRange>,
    selectedSort: State<SortOption>,
    selectedHashtag: State<String>,
    resultCountLabel: String,
    resultCount: Int,
    viewModel: SearchViewModel
) {
    // Any value differing from its default counts as an active filter
    val isFilterActive =
        !query.value.isBlank() || !selectedCategory.value.equals("Todos") || !selectedRegion.value.equals("Todas") || !selectedPriceRange.value.label.equals("Todos") || (selectedSort.value != SortOption.RELEVANCE) || !selectedHashtag.value.isBlank()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Example: label "1" with count 1 gives "1 resultado", while count 0 or 2 gives
        // "resultados"; label and count are passed separately, so nothing keeps them in agreement.
        Text(
            text = resultCountLabel + " " + (if (resultCount == 1) "resultado" else "resultados"),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        if (isFilterActive) {
            // remember keyed on viewModel keeps the same click handler instance across
            // recompositions, making a new one only when the view model changes.
            TextButton(
                onClick = remember(viewModel) { ClearSearchReference(viewModel) },
                contentPadding = PaddingValues(horizontal = 8.dp)
            ) {
                Text(text = "Limpiar")
            }
        }
    }
    Spacer(modifier = Modifier.height(12.dp))
}
