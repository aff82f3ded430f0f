/*
 * Renders the artisan's product edit form and writes every keystroke, chip toggle and map pick
 * straight into writable flows on EditProductViewModel, which the screen reads back through
 * collectAsState. Only UI flags live here: whether the exact-location dialog is open, a counter
 * that tells the map to recenter, and whether a GPS lookup is running. The save button calls
 * viewModel.save, and the result comes back as uiState. A keyed effect turns that state into a
 * snackbar, followed by navigation back on success or resetState on error. While uiState is
 * Loading, a spinner replaces the form.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.components.ExactLocationDialog
import com.teldenor.marketplace.ui.components.HashtagEditor
import com.teldenor.marketplace.ui.components.LocationAddress
import com.teldenor.marketplace.ui.components.OsmMap
import com.teldenor.marketplace.ui.components.rememberLocationFetcher
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary

// ── Default map center ───────────────────────────────────────────────────────
private const val EDIT_DEFAULT_LAT = -17.3935
/**
 * Map center used whenever a stored coordinate is 0.0, which this screen treats as no pin chosen;
 * these values are only passed to OsmMap and are never written to the view model.
 */
private const val EDIT_DEFAULT_LNG = -66.1570

/**
 * Pantalla "Editar producto".
 *
 * Permite al artesano corregir el nombre, precio, stock, descripción
 * y hashtags de un producto existente.
 *
 * @param onBack Callback para volver a la pantalla anterior.
 * @param viewModel ViewModel que carga y persiste los cambios.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun EditProductScreen(
    onBack:    () -> Unit,
    viewModel: EditProductViewModel = hiltViewModel()
) {
    // Every form value is owned by the view model and read here as Compose state; the inputs below
    // assign .value directly, so this composable keeps no copy of the product data.
    val uiState by viewModel.uiState.collectAsState()
    val name    by viewModel.name.collectAsState()
    val price   by viewModel.price.collectAsState()
    val description by viewModel.description.collectAsState()
    val hashtags    by viewModel.hashtags.collectAsState()
    val hashtagSuggestions by viewModel.hashtagSuggestions.collectAsState()
    val stock       by viewModel.stock.collectAsState()
    val deliveryOptions by viewModel.deliveryOptions.collectAsState()
    val lat         by viewModel.lat.collectAsState()
    val lng         by viewModel.lng.collectAsState()
    val mapsLink    by viewModel.mapsLink.collectAsState()
    // showExactDialog controls whether ExactLocationDialog is composed. recenter matters only as a
    // changing number passed to the map, and only a GPS fix bumps it. locating disables the GPS
    // button until one of the fetcher callbacks clears it.
    var showExactDialog by remember { mutableStateOf(false) }
    var recenter by remember { mutableStateOf(0) }
    var locating by remember { mutableStateOf(false) }
    val context  = androidx.compose.ui.platform.LocalContext.current
    // Both callbacks clear locating, so the button comes back whether the lookup succeeds or
    // fails. On success, the fix is written to lat and lng and recenter goes up by one (for
    // example 0 to 1), which reaches OsmMap as recenterSignal. The captured context is only used
    // for the Toasts.
    val fetchLocation = rememberLocationFetcher(
        onResult = { la, ln ->
            viewModel.lat.value = la; viewModel.lng.value = ln; recenter++; locating = false
            android.widget.Toast.makeText(context, "Ubicación actual marcada", android.widget.Toast.LENGTH_SHORT).show()
        },
        onFailure = { locating = false
            android.widget.Toast.makeText(context, "No pudimos obtener tu ubicación. Activá el GPS e intentá de nuevo.", android.widget.Toast.LENGTH_LONG).show() }
    )
    // Composed outside the Scaffold and only while the flag is true; onSave stores the returned
    // link in mapsLink, and both onSave and onDismiss lower the flag to close it.
    if (showExactDialog) {
        ExactLocationDialog(
            initial = mapsLink,
            onSave = { viewModel.mapsLink.value = it; showExactDialog = false },
            onDismiss = { showExactDialog = false }
        )
    }

    // Remembered so that the effect below and the Scaffold's SnackbarHost share the same host
    // across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on uiState, so the effect restarts on each state change and cancels any snackbar still
    // showing from the previous state. showSnackbar suspends until the snackbar is dismissed or
    // times out. As a result, onBack runs only after the success message, and resetState runs only
    // after the error text has been shown.
    LaunchedEffect(uiState) {
        when (val s = uiState) {
            is EditProductUiState.Success -> {
                snackbarHostState.showSnackbar("Producto actualizado correctamente")
                onBack()
            }
            is EditProductUiState.Error -> {
                snackbarHostState.showSnackbar(s.message)
                viewModel.resetState()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {Text("Editar Producto")},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        if (uiState is EditProductUiState.Loading) {
            // While Loading, only the spinner is drawn; return@Scaffold skips composing the form
            // for that pass.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator(color = primary) }
            return@Scaffold
        }

        // Scaffold padding is applied before the side padding and the scroll modifier, so the
        // scrolling area stays clear of the top bar and snackbar host.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Spacer(Modifier.height(8.dp))

            Text(
                "Información del producto",
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.Bold
                )
            )

            // Each change goes straight to viewModel.name. The asterisk in the label is only a
            // visual mark; nothing on this screen checks the value.
            OutlinedTextField(
                value          = name,
                onValueChange  = { viewModel.name.value = it },
                modifier       = Modifier.fillMaxWidth(),
                label          = {Text("Nombre del producto *")},
                singleLine     = true,
                shape          = RoundedCornerShape(12.dp),
                colors         = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = secondary,
                    focusedLabelColor  = secondary
                )
            )

            // KeyboardType.Number only chooses the on-screen keyboard. Pasted letters still reach
            // viewModel.price unchanged, and nothing here parses or checks the text.
            OutlinedTextField(
                value           = price,
                onValueChange   = { viewModel.price.value = it },
                modifier        = Modifier.fillMaxWidth(),
                label           = {Text("Precio (BOB) *")},
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine      = true,
                shape           = RoundedCornerShape(12.dp),
                colors          = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = secondary,
                    focusedLabelColor  = secondary
                )
            )

            // Same behaviour as price: stored as raw text. The label has no asterisk, so the field
            // is presented as optional.
            OutlinedTextField(
                value           = stock,
                onValueChange   = { viewModel.stock.value = it },
                modifier        = Modifier.fillMaxWidth(),
                label           = {Text("Stock disponible")},
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine      = true,
                shape           = RoundedCornerShape(12.dp),
                colors          = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = secondary,
                    focusedLabelColor  = secondary
                )
            )

            Text(
                "Hashtags",
                style = MaterialTheme.typography.titleMedium.copy(
                    fontWeight = FontWeight.Bold
                )
            )
            // Adding, removing and typing tags are all delegated to view model methods; the editor
            // shows whatever hashtagSuggestions currently holds as suggestions.
            HashtagEditor(
                tags = hashtags,
                onAdd = viewModel::addHashtag,
                onRemove = viewModel::removeHashtag,
                suggestions = hashtagSuggestions,
                onInputChange = viewModel::onHashtagQuery,
                modifier = Modifier.fillMaxWidth()
            )

            // Collected inside the Column rather than with the other fields at the top. Input is
            // cut to 80 characters, so a pasted 95-character name keeps only its first 80.
            val collection by viewModel.collection.collectAsState()
            OutlinedTextField(
                value = collection,
                onValueChange = { viewModel.collection.value = it.take(80) },
                modifier = Modifier.fillMaxWidth(),
                label = {Text("Colección (ej: Línea Navideña)")},
                placeholder = {Text("Vacío = sin colección")},
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary)
            )

            // Capped at 40 characters. The label typed here is also interpolated into the options
            // field's label below.
            val variantLabel by viewModel.variantLabel.collectAsState()
            OutlinedTextField(
                value = variantLabel,
                onValueChange = { viewModel.variantLabel.value = it.take(40) },
                modifier = Modifier.fillMaxWidth(),
                label = {Text("Variante (ej: Talle, Color)")},
                placeholder = {Text("Vacío = producto simple")},
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary)
            )
            // The options field exists only while the variant label has non-whitespace text.
            // Blanking the label hides the field but does not clear variantOptionsText, so earlier
            // options stay in the view model. The comma-separated text is stored as one string of
            // at most 200 characters.
            if (variantLabel.isNotBlank()) {
                val variantOptionsText by viewModel.variantOptionsText.collectAsState()
                OutlinedTextField(
                    value = variantOptionsText,
                    onValueChange = { viewModel.variantOptionsText.value = it.take(200) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Opciones de $variantLabel (separadas por coma)") },
                    placeholder = {Text("S, M, L")},
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary)
                )
            }

            // Multi-line input that shows 3 to 6 lines before scrolling inside the field; it has
            // no length cap, unlike the collection and variant fields.
            OutlinedTextField(
                value          = description,
                onValueChange  = { viewModel.description.value = it },
                modifier       = Modifier.fillMaxWidth(),
                label          = {Text("Descripción *")},
                minLines       = 3,
                maxLines       = 6,
                shape          = RoundedCornerShape(12.dp),
                colors         = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = secondary,
                    focusedLabelColor  = secondary
                )
            )

            // Selector de métodos de entrega con chips (multi)
            Text(
                "¿Cómo entregás?",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
            // The fixed keys pickup, shipping and delivery are what toggleDelivery receives and
            // what is looked up in deliveryOptions; the emoji labels are display only. A chip
            // shows as selected only while its key is in deliveryOptions and keeps no state of its
            // own, so several chips can be on at once.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement   = Arrangement.spacedBy(8.dp)
            ) {
                listOf("pickup" to "🏠 Recojo en mi taller", "shipping" to "📦 Envío (te coordino el costo)", "delivery" to "🛵 Entrega a domicilio")
                    .forEach { (key, label) ->
                        val selected = key in deliveryOptions
                        FilterChip(
                            selected = selected,
                            onClick = { viewModel.toggleDelivery(key) },
                            label = { Text(label) },
                            shape = RoundedCornerShape(50.dp)
                        )
                    }
            }

            // ── Ubicación de entrega (pin opcional) ──────────────────
            Text(
                "Ubicación de entrega (opcional)",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                "Arrastrá el mapa para marcar la zona aproximada donde entregás.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // locating is set before fetchLocation is called, so the button disables in the same
            // click and a second tap cannot start another lookup.
            OutlinedButton(
                onClick = { locating = true; fetchLocation() },
                modifier = Modifier.fillMaxWidth(),
                enabled = !locating,
                shape = RoundedCornerShape(50.dp)
            ) {
                if (locating) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                        color = secondary
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("Buscando tu ubicación…")
                } else {
                    Icon(Icons.Filled.MyLocation, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Usar mi ubicación actual")
                }
            }
            // Each coordinate falls back on its own: lat 0.0 with lng 0.0 centers on both
            // defaults, while lat 5.0 with lng 0.0 centers at 5.0 and EDIT_DEFAULT_LNG. In
            // pickMode, onPick writes the chosen point to the view model without touching
            // recenter.
            OsmMap(
                lat = if (lat != 0.0) lat else EDIT_DEFAULT_LAT,
                lng = if (lng != 0.0) lng else EDIT_DEFAULT_LNG,
                modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(12.dp)),
                pickMode = true,
                recenterSignal = recenter,
                onPick = { la, ln -> viewModel.lat.value = la; viewModel.lng.value = ln }
            )
            // A pin counts as set when either coordinate is nonzero. Quitar writes 0.0 to both,
            // which hides this row and hands the default center back to the map.
            if (lat != 0.0 || lng != 0.0) {
                LocationAddress(lat = lat, lng = lng, modifier = Modifier.fillMaxWidth())
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(16.dp), tint = primary)
                    Text(
                        "Zona marcada",
                        color = primary,
                        style = MaterialTheme.typography.labelMedium
                    )
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = { viewModel.lat.value = 0.0; viewModel.lng.value = 0.0 }) {
                        Text("Quitar")
                    }
                }
            }

            // ── Ubicación exacta del taller (link Google Maps, opcional) ──
            if (mapsLink.isBlank()) {
                // With a blank mapsLink, this button opens the dialog, and the dialog's initial
                // value is that blank link.
                OutlinedButton(
                    onClick = { showExactDialog = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(50.dp)
                ) {
                    Icon(Icons.Filled.Place, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Agregar ubicación exacta (Google Maps)")
                }
            } else {
                // Cambiar reopens the dialog seeded with the current link. Quitar sets mapsLink to
                // an empty string, which switches this block back to the add button on the next
                // recomposition.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Icon(Icons.Filled.Place, contentDescription = null, modifier = Modifier.size(18.dp), tint = secondary)
                    Text("Ubicación exacta agregada", modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelMedium)
                    TextButton(onClick = { showExactDialog = true }) { Text("Cambiar") }
                    TextButton(onClick = { viewModel.mapsLink.value = "" }) { Text("Quitar") }
                }
            }

            Spacer(Modifier.height(8.dp))

            // Enabled in every state except Saving, so a second tap cannot start another save
            // while one is in progress.
            Button(
                onClick   = viewModel::save,
                modifier  = Modifier.fillMaxWidth(),
                enabled   = uiState !is EditProductUiState.Saving,
                shape     = RoundedCornerShape(50.dp),
                colors    = ButtonDefaults.buttonColors(containerColor = primary),
                contentPadding = PaddingValues(vertical = 14.dp)
            ) {
                // targetState is a Boolean, so the 200 ms fade-and-scale runs only when entering
                // or leaving Saving, not on every uiState change.
                AnimatedContent(
                    targetState = uiState is EditProductUiState.Saving,
                    label       = "save_btn_content",
                    transitionSpec = {
                        fadeIn(tween(200)) + scaleIn(tween(200)) togetherWith
                                fadeOut(tween(200)) + scaleOut(tween(200))
                    }
                ) { saving ->
                    if (saving) {
                        Row(
                            verticalAlignment     = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Uses onPrimary so the spinner contrasts with the button container,
                            // which is coloured primary.
                            CircularProgressIndicator(
                                modifier    = Modifier.size(18.dp),
                                color       = MaterialTheme.colorScheme.onPrimary,
                                strokeWidth = 2.dp
                            )
                            Text("Guardando...", color = Color.White)
                        }
                    } else {
                        Text("Guardar Cambios", color = Color.White, fontWeight = FontWeight.Bold)
                    }
                }
            }

            // Trailing space so the save button does not sit flush against the bottom edge when
            // the form is scrolled to the end.
            Spacer(Modifier.height(24.dp))
        }
    }
}
