/*
 * Lists every StoreTemplate as a tappable card and highlights the one that matches the view
 * model's currentTemplate. Tapping any card, including the current one, hands viewModel.artisanId
 * and the template's id to onOpenPreview; the screen itself does no navigation. The view model's
 * reload runs when the screen enters composition. When the collected currentTemplate changes, the
 * highlight and the "Actual" label move to the matching card.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.artisans.StoreTemplate
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/** Plantillas de la tienda: la actual marcada; cada una abre su vista previa. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreTemplatesScreen(
    onBack: () -> Unit,
    onOpenPreview: (artisanId: String, templateId: String) -> Unit,
    viewModel: StoreTemplatesViewModel = hiltViewModel(),
) {
    // When reload updates currentTemplate, this collection recomposes the list so the border and
    // the label follow it.
    val current by viewModel.currentTemplate.collectAsState()
    // Se recarga al volver de una vista previa, por si se aplicó otra plantilla.
    LaunchedEffect(Unit) { viewModel.reload() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Plantillas", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // entries lists the templates in declaration order. All of them are shown, the current
            // one included.
            items(StoreTemplate.entries) { template ->
                val isCurrent = template == current
                // Non-current cards get a zero-width border in the card's own colour. Only the
                // current card shows a 2dp outline in primary.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(surfaceContainerLow, RoundedCornerShape(16.dp))
                        .border(if (isCurrent) 2.dp else 0.dp, if (isCurrent) primary else surfaceContainerLow, RoundedCornerShape(16.dp))
                        .clickable { onOpenPreview(viewModel.artisanId, template.id) }
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The name and the optional label sit on one row, centred vertically.
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(template.displayName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        // The label appears only on the card equal to current. If current matches
                        // no entry, no card is marked.
                        if (isCurrent) Text("Actual", color = primary, fontWeight = FontWeight.Bold)
                    }
                    // The tagline is the same text the preview screen shows under the store name.
                    Text(template.tagline, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}
