/*
 * Shows one Cerca business from the state that CercaBusinessViewModel exposes: a centered spinner
 * while loading, the error message with a retry that calls load again, or the full detail once it
 * succeeds. The top bar title reads the business name only in the Success state and is empty
 * otherwise. BusinessDetail builds one LazyColumn: a first row from BusinessDetailItemContent,
 * then a block of business facts with an optional WhatsApp button, then a header for each section
 * followed by one CatalogItemRow per catalog item. Blank text fields and non-positive numbers are
 * left out of the layout rather than shown empty.
 */
package com.teldenor.marketplace.ui.cerca

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.CercaBusinessDetail
import com.teldenor.marketplace.data.model.CercaCatalogItem
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/** Página de un negocio de Cerca: portada, datos, contacto y su catálogo por secciones. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CercaBusinessScreen(
    onBack: () -> Unit,
    viewModel: CercaBusinessViewModel = hiltViewModel(),
) {
    // The screen recomposes on each new uiState value, and the title and the body both read this
    // one snapshot.
    val state by viewModel.uiState.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text((state as? CercaBusinessUiState.Success)?.detail?.business?.name.orEmpty(), fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)) {
            // Binding the state to s lets the Error and Success branches read message and detail
            // after the type check.
            when (val s = state) {
                CercaBusinessUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                is CercaBusinessUiState.Error -> Column(
                    Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(s.message)
                    TextButton(onClick = viewModel::load) { Text("Reintentar") }
                }
                is CercaBusinessUiState.Success -> BusinessDetail(s.detail)
            }
        }
    }
}

/**
 * Lays out a loaded business as one scrolling list with two fixed rows plus, per section, a header
 * and its catalog items; two sections of 3 and 0 items give 2 + (1 + 3) + (1 + 0) = 7 rows.
 */
@Composable
private fun BusinessDetail(detail: CercaBusinessDetail) {
    val business = detail.business
    val context = LocalContext.current
    LazyColumn(contentPadding = PaddingValues(bottom = 24.dp)) {
        // BusinessDetailItemContent(business) yields a content block, which is invoked here with
        // this item's scope to form the first row.
        item { BusinessDetailItemContent(business)(this) }
        item {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(business.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                if (business.tagline.isNotBlank()) Text(business.tagline, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Shown only when ratingAvg is not null, with one decimal in the device locale;
                // 4.66 with 12 ratings reads "★ 4.7 (12)".
                business.ratingAvg?.let { Text("★ ${"%.1f".format(it)} (${business.ratingCount})") }
                if (business.address.isNotBlank()) Text("📍 ${business.address}")
                if (business.hoursText.isNotBlank()) Text("🕒 ${business.hoursText}")
                if (business.description.isNotBlank()) Text(business.description, style = MaterialTheme.typography.bodyMedium)
                if (business.whatsapp.isNotBlank()) {
                    Button(onClick = {
                        val number = business.whatsapp.filter { it.isDigit() }
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$number")))
                    }) { Text(business.verb.ifBlank { "Contactar" } + " por WhatsApp") }
                }
            }
        }
        // Sections keep their given order, and a section with no items still gets its header.
        detail.sections.forEach { section ->
            item {
                Text(
                    section.name,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 6.dp),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
            }
            items(section.items) { CatalogItemRow(it) }
        }
    }
}

@Composable
private fun CatalogItemRow(item: CercaCatalogItem) {
    // The first padding comes before the rounded background, so it acts as a margin around the
    // card; the 12 dp padding after it sits inside the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .background(surfaceContainerLow, RoundedCornerShape(14.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a photo no placeholder is drawn, so the text column starts at the card's left
        // edge.
        if (item.photo.isNotBlank()) {
            AsyncImage(model = item.photo, contentDescription = item.name, modifier = Modifier.size(56.dp))
        }
        // Weight 1 gives the text column all the width that is left, which pushes the price to the
        // right end.
        Column(Modifier.weight(1f)) {
            Text(item.name, fontWeight = FontWeight.SemiBold)
            if (item.description.isNotBlank()) Text(item.description, style = MaterialTheme.typography.bodySmall, maxLines = 2)
            if (item.durationMin > 0) Text("${item.durationMin} min", style = MaterialTheme.typography.bodySmall)
        }
        // Items priced at 0 or less show no price; toInt drops the decimals, so 35.9 with unit
        // "hora" reads "Bs. 35 / hora".
        if (item.price > 0) {
            Text(
                "Bs. ${item.price.toInt()}" + if (item.priceUnit.isNotBlank()) " / ${item.priceUnit}" else "",
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
