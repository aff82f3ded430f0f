/*
 * Shows how one store template would look using the seller's real store, and lets the seller apply
 * it. The template and the apply state come from StoreTemplatePreviewViewModel. The store name and
 * products come from ArtisanProfileViewModel, so the preview reflects the actual catalog. The
 * Apply button calls viewModel.apply. A LaunchedEffect watches the resulting state: on Saved it
 * confirms with a snackbar and goes back, and on Error it shows the message. The template decides
 * the grid's column count and whether products are grouped by collection.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.artisans.ArtisanProfileViewModel
import com.teldenor.marketplace.ui.artisans.StoreTemplate
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Vista previa de una plantilla con los productos del propio vendedor (el artisanId de la ruta),
 * y el botón que la aplica a la tienda.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreTemplatePreviewScreen(
    onBack: () -> Unit,
    viewModel: StoreTemplatePreviewViewModel = hiltViewModel(),
    storeViewModel: ArtisanProfileViewModel = hiltViewModel(),
) {
    // This one state drives two things: the snackbar effect below and whether the bottom button is
    // enabled.
    val state by viewModel.uiState.collectAsState()
    // Only the profile (for the name) and the product list are read from the store state; the
    // template shown is never taken from it.
    val store by storeViewModel.uiState.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on state, the effect restarts on every state change. showSnackbar suspends until the
    // snackbar is dismissed or times out, so the calls after it wait for the message to finish.
    LaunchedEffect(state) {
        when (val s = state) {
            ApplyTemplateUiState.Saved -> {
                snackbar.showSnackbar("Plantilla ${viewModel.template.displayName} aplicada")
                // resetSavedFlag and onBack run back to back with no suspension point between
                // them. The state change cannot cancel this coroutine before onBack runs, even
                // though it will restart the effect.
                viewModel.resetSavedFlag()
                onBack()
            }
            is ApplyTemplateUiState.Error -> snackbar.showSnackbar(s.message)
            else -> {}
        }
    }
    // The template is read from the view model, not from state. Its value is not collected from
    // any flow here, so none of its changes can trigger a recomposition.
    val template = viewModel.template
    // Columnas según el estilo: Galería muestra fotos grandes, Feria es densa.
    val columns = when (template) {
        // Galería uses 1 column and Feria uses 3. Every other template, Boutique included, uses 2.
        StoreTemplate.GALERIA -> 1
        StoreTemplate.FERIA -> 3
        else -> 2
    }
    // The bottom button is disabled only while the state is Saving. In any other state, including
    // Error, tapping it calls apply again.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Vista previa: ${template.displayName}", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            Button(
                onClick = viewModel::apply,
                enabled = state != ApplyTemplateUiState.Saving,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text("Aplicar plantilla") }
        },
    ) { padding ->
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Spanning maxLineSpan makes the header take a whole row whether the grid has 1, 2 or
            // 3 columns.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The artisan name is used when the store name is blank. If the artisan is not
                    // loaded either, the text is empty.
                    Text(
                        store.profile.storeName.ifBlank { store.artisan?.name.orEmpty() },
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(template.tagline, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            // groupBy keeps the order in which each collection first appears. A blank collection
            // is grouped under "Colección". For example, collections "", "Tejidos", "" give two
            // groups: "Colección" with two products, then "Tejidos" with one.
            if (template == StoreTemplate.BOUTIQUE) {
                // Boutique agrupa por colección, cada una con su título.
                store.products.groupBy { it.collection.ifBlank { "Colección" } }.forEach { (name, products) ->
                    item(span = { GridItemSpan(maxLineSpan) }) { Text(name, fontWeight = FontWeight.Bold) }
                    // Each product falls into exactly one group. As long as ids are unique in
                    // store.products, these keys don't repeat across groups.
                    items(products, key = { it.id }) { PreviewProduct(it) }
                }
            } else {
                // The product keys are ids, so the grid can track tiles when the list changes.
                items(store.products, key = { it.id }) { PreviewProduct(it) }
            }
        }
    }
}

/**
 * Draws one preview tile: a square photo over a placeholder background, then a one-line name and a
 * price prefixed with "Bs.".
 */
@Composable
private fun PreviewProduct(product: Product) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // aspectRatio(1f) makes the box as tall as its column is wide. In Galería's single column,
        // each photo is therefore a full-width square.
        Box(Modifier.fillMaxWidth().aspectRatio(1f).background(surfaceContainerLow, RoundedCornerShape(12.dp))) {
            // Crop fills the square completely, cutting off whatever part of the image doesn't
            // fit.
            AsyncImage(model = product.imageUrl, contentDescription = product.name, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        Text(product.name, maxLines = 1, fontWeight = FontWeight.SemiBold)
        Text("Bs. ${product.priceBs}", style = MaterialTheme.typography.bodySmall)
    }
}
