/*
 * Renders an editing screen for a store's announcement banner, the order and visibility of its
 * content blocks, and up to six featured products, all backed by StoreSectionsViewModel. Loading,
 * saving and error state arrives through the uiState flow, and the product list through the
 * products flow. The editable values (announcement, sectionOrder, sectionVisible, featuredIds) are
 * read directly from view-model properties and changed through its methods. The save button calls
 * viewModel.save, and once the state turns Saved a toast is shown, the flag is reset and the
 * screen navigates back. Two private composables draw the section headings and the selectable
 * product rows.
 */
package com.teldenor.marketplace.ui.artisan

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Collections
import androidx.compose.material.icons.outlined.Leaderboard
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary
import com.teldenor.marketplace.ui.theme.surfaceContainer
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Maps a block id to its display title, description and icon. Only "stats" and "featured" are
 * matched explicitly, so any other id, including an unknown one, falls through to the collections
 * entry instead of failing.
 */
private fun sectionInfo(sectionId: String): SectionInfo =
    when (sectionId) {
        "stats" -> SectionInfo("Números de tu tienda", "Productos, calificación, reseñas y años", Icons.Outlined.Leaderboard)
        "featured" -> SectionInfo("Destacados", "Carrusel con los productos que elijas", Icons.Filled.Star)
        else -> SectionInfo("Colecciones", "Tus vitrinas con foto y conteo", Icons.Outlined.Collections)
    }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreSectionsScreen(
    onBack: () -> Unit,
    viewModel: StoreSectionsViewModel = hiltViewModel()
) {
    // Both flows are collected as Compose state, so each emission recomposes the screen; uiState
    // drives the loading, saving and error display, while products feeds the featured picker.
    val uiState by viewModel.uiState.collectAsState()
    val products by viewModel.products.collectAsState()
    val context = LocalContext.current

    // Keyed on uiState, so the effect restarts on every state change and acts once each time the
    // state arrives at Saved. resetSavedFlag is called ahead of onBack, while the screen is still
    // composed.
    LaunchedEffect(uiState) {
        if (uiState is StoreSectionsUiState.Saved) {
            Toast.makeText(context, "Secciones guardadas", Toast.LENGTH_SHORT).show()
            viewModel.resetSavedFlag()
            onBack()
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Secciones de tu tienda") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Regresar")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { padding ->
        when (uiState) {
            is StoreSectionsUiState.Loading -> {
                // Only Loading replaces the form with a spinner; Saving, Saved, Error and every
                // other state keep the form on screen, so the edits stay visible while a save is
                // in flight.
                Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = primary)
                }
            }
            else -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .navigationBarsPadding()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Anuncio
                    SectionTitleRow(Icons.Outlined.Campaign, "Anuncio")
                    // Input is cut to its first 80 characters on every change: pasting a
                    // 100-character text keeps characters 1 to 80 and drops the rest, so this
                    // field never writes more than 80 characters.
                    OutlinedTextField(
                        value = viewModel.announcement,
                        onValueChange = { viewModel.announcement = it.take(80) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = true,
                        readOnly = false,
                        label = { Text("Texto del anuncio") },
                        placeholder = { Text("Ej: Entregas en Pucallpa esta semana") },
                        isError = false,
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp)
                    )
                    Text(
                        "Aparece como una cinta con tu color arriba de la tienda. Dejalo vacío para no mostrarla.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )

                    // Bloques
                    SectionTitleRow(Icons.Outlined.Leaderboard, "Bloques de la tienda")
                    Text(
                        "Mostrá, ocultá y ordená los bloques que se ven entre tu presentación y tus productos.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )

                    // Draws one card per id in sectionOrder, in list order, so the on-screen order
                    // is exactly the order the view model holds.
                    viewModel.sectionOrder.forEachIndexed { index, id ->
                        val info = sectionInfo(id)
                        // An id missing from sectionVisible counts as visible, so a block without
                        // an entry is shown by default.
                        val visible = viewModel.sectionVisible[id] ?: true
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            color = surfaceContainerLow
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                Icon(info.icon, contentDescription = null, tint = primary, modifier = Modifier.size(24.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(info.title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
                                    Text(info.description, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
                                }
                                // The left arrow calls moveUp and is disabled on the first card
                                // (index 0), since nothing comes before it.
                                IconButton(onClick = { viewModel.moveUp(id) }, enabled = index > 0) {
                                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Mover a la izquierda")
                                }
                                // The right arrow calls moveDown and is disabled on the last card.
                                // With three sections, index 2 fails the test 2 < 2, so only
                                // indices 0 and 1 can move later.
                                IconButton(onClick = { viewModel.moveDown(id) }, enabled = index < viewModel.sectionOrder.size - 1) {
                                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Mover a la derecha")
                                }
                                // The checkbox ignores the new value and asks the view model to
                                // flip the id, so the visibility shown always comes from
                                // sectionVisible.
                                Checkbox(
                                    checked = visible,
                                    onCheckedChange = { viewModel.toggleVisible(id) }
                                )
                            }
                        }
                    }

                    // Destacados
                    SectionTitleRow(Icons.Filled.Star, "Productos destacados")
                    Text(
                        "Elegí hasta 6 productos para el bloque Destacados. Si no elegís ninguno, se muestran los mejores automáticamente.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )

                    // With no products, a notice replaces the list, and no featured selection can
                    // be made from this screen.
                    if (products.isEmpty()) {
                        Text("Todavía no tenés productos publicados.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    } else {
                        products.forEach { product ->
                            val isSelected = viewModel.featuredIds.contains(product.id)
                            // Caps the selection at six. Once six ids are chosen, every unselected
                            // row is disabled, but selected rows stay enabled so they can be
                            // unticked. With six chosen, unticking one drops the count to five and
                            // re-enables the other rows on the next recomposition.
                            val isDisabled = !isSelected && viewModel.featuredIds.size >= 6
                            FeaturedPickRow(product, isSelected, !isDisabled, { viewModel.toggleFeatured(product.id) })
                        }
                    }

                    Spacer(Modifier.height(4.dp))

                    // Botón guardar
                    Button(
                        onClick = viewModel::save,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = uiState !is StoreSectionsUiState.Saving,
                        shape = RoundedCornerShape(50.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primary),
                        contentPadding = PaddingValues(vertical = 14.dp)
                    ) {
                        // While Saving, a small spinner replaces the label. The button is disabled
                        // in that state as well, which blocks a second save call until the state
                        // changes.
                        when (uiState) {
                            is StoreSectionsUiState.Saving -> CircularProgressIndicator(color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.5.dp, modifier = Modifier.size(20.dp))
                            else -> Text("Guardar secciones")
                        }
                    }

                    // uiState is a delegated property, so Kotlin cannot smart-cast it after the is
                    // check. The explicit cast on the next line is needed to read message.
                    if (uiState is StoreSectionsUiState.Error) {
                        Text((uiState as StoreSectionsUiState.Error).message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/**
 * Heading row for the announcement, blocks and featured groups. The icon has a null content
 * description, so screen readers announce only the text.
 */
@Composable
private fun SectionTitleRow(icon: ImageVector, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(icon, contentDescription = null, tint = primary, modifier = Modifier.size(20.dp))
        Text(text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
    }
}

/**
 * Selectable product row for the featured picker. Both the whole surface and the checkbox call
 * onToggle, and enabled turns off both together, so a capped row cannot be toggled through either.
 */
@Composable
private fun FeaturedPickRow(
    product: Product,
    checked: Boolean,
    enabled: Boolean,
    onToggle: () -> Unit
) {
    val context = LocalContext.current
    // clip comes before clickable so the touch ripple stays inside the rounded 14dp shape instead
    // of spreading over the rectangular bounds.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, onClick = onToggle),
        shape = RoundedCornerShape(14.dp),
        color = surfaceContainerLow
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // This is the 48dp thumbnail box. Its surfaceContainer background shows while the
            // image loads or when the image cannot be loaded.
            Box(
                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)).background(surfaceContainer),
                contentAlignment = Alignment.TopStart
            ) {
                // Coil loads product.imageUrl with a 300 ms crossfade, and Crop scales the image
                // to cover the whole square, trimming whatever overflows.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(product.imageUrl)
                        .crossfade(300)
                        .build(),
                    contentDescription = product.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                // Long names are held to one line and end with an ellipsis, so the row height
                // stays fixed.
                Text(product.name, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold), maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The price is printed as priceBs renders itself, after a "Bs. " prefix, with no
                // locale formatting applied.
                Text("Bs. ${product.priceBs}", color = secondary, style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold))
            }
            // The checkbox discards the value it receives and calls onToggle, so its checked state
            // comes only from the caller's checked argument.
            Checkbox(checked = checked, onCheckedChange = { onToggle() }, enabled = enabled)
        }
    }
}
