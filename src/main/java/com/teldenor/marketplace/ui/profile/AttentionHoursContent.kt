/*
 * Renders one profile row for attention hours: a clock icon, a title above either the entered
 * hours or a hint, and a trailing action label. A single blank check on attentionHours drives
 * three choices together (the summary text, its color, and whether the label reads "Agregar" or
 * "Editar"), so they stay consistent.
 */
package com.teldenor.marketplace.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary

/**
 * A whitespace-only string counts as blank, so "   " shows the hint and "Agregar", just like "".
 */
@Composable
internal fun AttentionHoursRow(
    attentionHours: String
) {
    // Shows a hint until opening hours have been entered
    val scheduleSummary =
        if (attentionHours.isBlank()) "Agregá cuándo atendés pedidos y envíos"
        else attentionHours

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        // contentDescription is null, so accessibility services skip the icon and the title text
        // carries the meaning.
        Icon(
            imageVector = Icons.Outlined.Schedule,
            contentDescription = null,
            tint = secondary,
            modifier = Modifier.size(24.dp)
        )
        // weight(1f) lets the text column take the remaining width, which keeps the action label
        // at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Horario de atención",
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = scheduleSummary,
                style = MaterialTheme.typography.bodySmall,
                color = if (attentionHours.isBlank()) {
                    // The muted color marks the hint as placeholder text rather than a saved
                    // value.
                    MaterialTheme.colorScheme.onSurfaceVariant
                } else {
                    secondary
                }
            )
        }
        Text(
            text = if (attentionHours.isBlank()) "Agregar" else "Editar",
            style = MaterialTheme.typography.labelMedium,
            color = primary
        )
    }
}
