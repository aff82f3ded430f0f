/*
 * Draws one pill-shaped order filter chip for a lazy-list index, highlighting it when that index
 * equals the stored selection and reporting the index through onSelect when tapped.
 */
package com.teldenor.marketplace.ui.orders

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary

// Chip pastilla de un filtro de pedidos. El texto lo renderiza [OrderFilterChipLabel];
// acá sólo la mecánica de selección.
internal class OrderFilterItem(
    private val selected: Int,
    private val onSelect: (Int) -> Unit,
    private val filters: List<String>,
) {
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // A selected value that matches no rendered index, such as -1, leaves every chip inactive.
        val isSelected = index == selected
        val shape = RoundedCornerShape(Dimens.radiusPill)
        // Remembered per index and onSelect, so recompositions reuse one click lambda until either
        // changes.
        val onClick = remember(index, onSelect) { { onSelect(index) } }
        // Haptic feedback is off here, and the chip's look changes only once the caller builds it
        // with a new selected value.
        Surface(
            modifier = Modifier.bounceClick(haptic = false, onClick = onClick),
            shape = shape,
            // Activo: color primario · inactivo: superficie con borde.
            color = if (isSelected) primary else MaterialTheme.colorScheme.surface,
            border = if (isSelected) null else BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        ) {
            OrderFilterChipLabel(filters = filters, index = index, selected = isSelected)
        }
    }
}
