/*
 * Shows one dismissible tip with a button that opens a guide. Whether the tip appears depends on
 * the view model's set of dismissed tip ids. Opening the guide is left to the caller through
 * onOpenGuide with the tip's guideId. Closing the tip goes to the view model, which hides it once
 * the id reaches the dismissed set.
 */
package com.teldenor.marketplace.ui.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.primary

/**
 * Un tip contextual: ícono, mensaje, botón a su guía y cerrar. Cerrado no vuelve a mostrarse;
 * mientras no se leyeron los descartados (null) tampoco, para no asomar uno ya cerrado.
 */
@Composable
fun ContextualTip(
    tip: LearnTip,
    onOpenGuide: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ContextualTipViewModel = hiltViewModel(),
) {
    // Reading .value in composition subscribes to the flow, so the tip reappears or vanishes as
    // the dismissed set changes.
    val dismissed = viewModel.dismissed.collectAsState().value
    // Returning early emits nothing, so a hidden tip takes up no space and the caller's modifier
    // is unused.
    if (dismissed == null || tip.id in dismissed) return
    // The background is drawn before the padding, so the rounded fill covers the padded area.
    // There is no end padding, which leaves the close button against the right edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(CardBorder, RoundedCornerShape(16.dp))
            .padding(start = 14.dp, top = 8.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(tip.icon, null, tint = primary, modifier = Modifier.size(28.dp))
        Column(Modifier.weight(1f)) {
            Text(tip.message, style = MaterialTheme.typography.bodyMedium)
            // The guide button passes guideId, not the tip's own id, so several tips can lead to
            // the same guide.
            TextButton(onClick = { onOpenGuide(tip.guideId) }) { Text(tip.cta, fontWeight = FontWeight.Bold) }
        }
        // The tip's id goes to dismiss. The tip disappears only after dismissed emits a set
        // containing that id.
        IconButton(onClick = { viewModel.dismiss(tip.id) }) { Icon(Icons.Filled.Close, "Cerrar consejo") }
    }
}
