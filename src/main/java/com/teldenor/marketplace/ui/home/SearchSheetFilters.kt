package com.teldenor.marketplace.ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.search.SearchFilters
import com.teldenor.marketplace.ui.search.SortOption

/**
 * Each row writes the chosen option straight into the caller's state, so the caller sees changes
 * without a separate callback. The receiver means it can only be called inside animated visibility
 * content.
 */
@Composable
fun AnimatedVisibilityScope.SearchSheetFilters(
    category: MutableState<String>,
    region: MutableState<String>,
    price: MutableState<String>,
    sort: MutableState<String>
) {
    Column {
        Spacer(modifier = Modifier.height(8.dp))

        SheetFilterRow(
            title = "Categoría",
            options = SearchFilters.categories,
            selected = category.value,
            onSelect = { category.value = it }
        )

        SheetFilterRow(
            title = "Región",
            options = SearchFilters.regions,
            selected = region.value,
            onSelect = { region.value = it }
        )

        // Price is kept as the range label, so the stored value must match a label exactly.
        SheetFilterRow(
            title = "Precio",
            options = SearchFilters.priceRanges.map { it.label },
            selected = price.value,
            onSelect = { price.value = it }
        )

        // Sort is also kept as its label text, not the SortOption itself.
        SheetFilterRow(
            title = "Ordenar",
            options = SortOption.entries.map { it.label },
            selected = sort.value,
            onSelect = { sort.value = it }
        )

    }
}
