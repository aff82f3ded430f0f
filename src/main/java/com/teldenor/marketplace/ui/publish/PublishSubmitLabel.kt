/*
 * Renders the content of the Publish button: a small white spinner beside the current step while
 * loading, otherwise a bold "Publicar" label.
 */
package com.teldenor.marketplace.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Texto del botón Publicar: mientras publica muestra el paso en curso. */
@Composable
internal fun PublishSubmitLabel(isLoading: Boolean, uiState: PublishUiState) {
    if (isLoading) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            // isLoading and uiState are separate inputs, so when loading is on but uiState is not
            // a Loading state, the generic "Publicando…" text is shown instead of a step.
            Text((uiState as? PublishUiState.Loading)?.step ?: "Publicando…")
        }
    } else {
        Text("Publicar", fontWeight = FontWeight.Bold)
    }
}
