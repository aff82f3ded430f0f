/*
 * Renders an informational document selected by `docId`: its title goes in the top bar with a back
 * button, and its sections fill a scrollable column below. Each section is a small column with an
 * optional heading above its body text. The document is looked up once per `docId` and held across
 * recompositions.
 */
package com.teldenor.marketplace.ui.info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Documento informativo de [InfoContent]: título en la barra y sus secciones una debajo de otra.
 * Un docId desconocido muestra "Acerca de".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoPageScreen(
    docId: String,
    onBack: () -> Unit,
) {
    // `remember(docId)` repeats the lookup only when `docId` changes, not on every recomposition.
    val doc = remember(docId) { InfoContent.get(docId) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(doc.title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // All sections are composed at once inside a scrolling Column rather than a lazy list.
            // Between sections there is 20dp, while heading and body within one section are 6dp
            // apart.
            doc.sections.forEach { section ->
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Las secciones de apertura de los textos legales no llevan título.
                    if (section.heading.isNotBlank()) {
                        Text(
                            text = section.heading,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                    // The body is always emitted, whether or not the section has a heading.
                    Text(
                        text = section.body,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }
}
