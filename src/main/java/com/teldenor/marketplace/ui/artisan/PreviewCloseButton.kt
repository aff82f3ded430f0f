/*
 * Renders a close icon button that hides a preview by writing false into the MutableState it
 * shares with whatever composable reads that flag.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class PreviewCloseButton(private val showPreview: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // remember keeps one click lambda across recompositions, and clicking it sets the shared
        // flag to false, so readers of showPreview recompose without the preview.
        IconButton(onClick = remember { { showPreview.value = false } }) {
            Icon(Icons.Default.Close, contentDescription = "Fechar Visualização")
        }
    }
}
