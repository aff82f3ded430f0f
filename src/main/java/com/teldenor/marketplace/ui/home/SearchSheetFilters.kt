/*
 * Renders four filter sections for the search sheet, each a title over a horizontally scrolling
 * row of chips, and writes the chosen value back into MutableState holders owned by the caller.
 * Each holder's current value marks the selected chip, and a setter lambda for that holder is
 * passed down to SheetFilterRow. Chip clicks go through a remembered SheetFilterOptionClick.
 * SheetFilterRowItemKey and SheetFilterRowItemContentType, built from the option list, supply the
 * row's item keys and content types.
 */
package com.teldenor.marketplace.ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.onPrimary
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.search.SearchFilters
import com.teldenor.marketplace.ui.search.SortOption

/**
 * This is an extension on AnimatedVisibilityScope, so it can only be called from an
 * AnimatedVisibility content block, although the body never uses the scope.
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

        // The price and sort states hold label strings rather than range or enum objects, so the
        // selected chip is the one whose label equals price.value or sort.value.
        SheetFilterRow(
            title = "Precio",
            options = SearchFilters.priceRanges.map { it.label },
            selected = price.value,
            onSelect = { price.value = it }
        )

        SheetFilterRow(
            title = "Ordenar",
            options = SortOption.entries.map { it.label },
            selected = sort.value,
            onSelect = { sort.value = it }
        )

    }
}

/**
 * Título y opciones de un filtro en una fila deslizable de chips; la opción elegida queda marcada.
 * Las opciones sirven de clave, así que no pueden repetirse dentro de una fila.
 */
@Composable
private fun SheetFilterRow(
    title: String,
    options: List<String>,
    selected: String,
    onSelect: (String) -> Unit
) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 6.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
    )
    LazyRow(
        contentPadding = PaddingValues(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each option string is its own key, and LazyRow requires unique keys, so a repeated label
        // in one list breaks the row. The content type is always null, so all chips are treated
        // alike.
        items(
            count = options.size,
            key = SheetFilterRowItemKey({ it }, options),
            contentType = SheetFilterRowItemContentType(SheetFilterRowDefaultContentType, options)
        ) { index ->
            val option = options[index]
            // Selection is a plain string comparison, so a holder value that matches no option
            // marks no chip. Remembering the click object per onSelect and option keeps it stable
            // across recompositions.
            FilterChip(
                selected = option == selected,
                onClick = remember(onSelect, option) { SheetFilterOptionClick(onSelect, option) },
                label = { Text(option) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = primary,
                    selectedLabelColor = onPrimary
                )
            )
        }
    }
}
