/*
 * Builds the store customization editor. Four collapsible sections edit fields on
 * StoreCustomizationViewModel, the bottom button calls save, and a top-bar action opens a preview
 * dialog built from the view model's unsaved fields. A picked cover goes through CoverCropDialog
 * and then to onCoverPicked, while picked gallery images go straight to onGalleryImagesPicked.
 * Save results come back through uiState: Saved shows a snackbar and then calls resetSavedFlag,
 * and Error shows its message. The file also holds small internal helpers: the accent palette,
 * colour and badge pickers, and navigation rows.
 */
package com.teldenor.marketplace.ui.artisan

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.artisans.parseAccentColor
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.theme.Primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Colores de acento sugeridos para la tienda. */
internal val ACCENT_PALETTE = listOf("#9A4022", "#1F6F6B", "#D4A537", "#6B3FA0", "#2E7D32", "#C2185B", "#37474F")

/** Color de un hex "#RRGGBB"; null si no lo es. */
internal fun parseAccent(hex: String): Color? = parseAccentColor(hex)

/** Motivos de fondo generales (clave del patrón, nombre visible). */
internal object Previews {
    // Built on first use of the object by pairing each preset's pattern with its displayName, in
    // preset order.
    val GeneralKeys: List<Pair<String, String>> =
        com.teldenor.marketplace.data.model.StoreThemeConfig.PRESETS.map { it.pattern to it.displayName }
}

/**
 * Personalizar tienda: portada (recortada y subida), nombre, descripción, redes, color, insignias,
 * políticas, galería del taller y fondo, con vista previa y guardado.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreCustomizationScreen(
    onBack: () -> Unit,
    onOpenTemplates: () -> Unit,
    onOpenSections: () -> Unit,
    viewModel: StoreCustomizationViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val state by viewModel.uiState.collectAsState()
    // Kept as State objects rather than delegated values so they can be passed to the section
    // contents; only code that reads .value recomposes when an upload flag changes.
    val uploadingCover = viewModel.uploadingCover.collectAsState()
    val uploadingGallery = viewModel.uploadingGallery.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // A MutableState object so StorePreviewDialog can close itself by writing false. Plain
    // remember, so the dialog is not restored after recreation.
    val showPreview = remember { mutableStateOf(false) }
    // Holds the picked cover before cropping. Non-null shows CoverCropDialog, and both confirm and
    // cancel set it back to null.
    var cropSource by remember { mutableStateOf<Uri?>(null) }
    // A null uri from a dismissed picker is ignored, so no crop dialog opens.
    val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) cropSource = uri
    }
    // The picker allows at most 6 items per selection; an empty result from a cancelled picker
    // calls nothing.
    val galleryPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(6)) { uris ->
        if (uris.isNotEmpty()) viewModel.onGalleryImagesPicked(uris)
    }
    // Falls back to the theme Primary whenever accentColor does not parse as a #RRGGBB colour.
    val accent = parseAccent(viewModel.accentColor) ?: Primary
    // Vuelve de Plantillas: la plantilla elegida pudo cambiar.
    LaunchedEffect(Unit) { viewModel.reloadTemplate() }
    // Keyed on state, so the effect restarts for each new state value and cancels the previous
    // run.
    LaunchedEffect(state) {
        when (val s = state) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so
            // resetSavedFlag runs only after the message was shown. It does not run if a new state
            // cancels the effect first.
            StoreCustomizationUiState.Saved -> { snackbar.showSnackbar("Tienda guardada"); viewModel.resetSavedFlag() }
            is StoreCustomizationUiState.Error -> snackbar.showSnackbar(s.message)
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Personalizar tienda", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                actions = {
                    IconButton(onClick = { showPreview.value = true }) { Icon(Icons.Filled.Visibility, "Vista previa") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            Button(
                onClick = viewModel::save,
                enabled = state != StoreCustomizationUiState.Saving && state != StoreCustomizationUiState.Loading,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) { Text("Guardar cambios") }
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Only Identidad starts open. Each Accordion keeps its own flag, and a collapsed one
            // does not compose its content.
            Accordion("Identidad", initiallyOpen = true) {
                StoreCustomizationAccordionContent(coverPicker, viewModel, context, uploadingCover)
            }
            Accordion("Estilo") {
                StoreCustomizationSectionContent(accent, viewModel, onOpenTemplates)
            }
            Accordion("Redes y contacto") {
                // Each social field writes straight into the view model property, after
                // SocialField has cut the text to 80 characters.
                SocialField("Instagram", viewModel.instagram) { viewModel.instagram = it }
                SocialField("Facebook", viewModel.facebook) { viewModel.facebook = it }
                SocialField("TikTok", viewModel.tiktok) { viewModel.tiktok = it }
                SocialField("WhatsApp", viewModel.whatsapp) { viewModel.whatsapp = it }
                // take(500) cuts longer input, such as a paste, down to its first 500 characters
                // instead of rejecting it.
                OutlinedTextField(
                    viewModel.policies, { viewModel.policies = it.take(500) }, Modifier.fillMaxWidth(),
                    label = { Text("Políticas (cambios, envíos, encargos)") }, maxLines = 6, shape = RoundedCornerShape(12.dp),
                )
            }
            Accordion("Más") {
                // StoreCustomizationAccordionContent is called with the gallery picker and upload
                // state, and the value it returns is then invoked with this ColumnScope.
                StoreCustomizationAccordionContent(accent, onOpenSections, viewModel, galleryPicker, context, uploadingGallery)(this)
            }
        }
    }

    // The preview and crop dialogs are placed after the Scaffold and appear over it; the preview
    // rebuilds its data on each recomposition.
    if (showPreview.value) StorePreviewDialog(viewModel, accent, showPreview)
    // onConfirm clears cropSource before handing the cropped uri to onCoverPicked, so the dialog
    // leaves composition once the crop is done.
    cropSource?.let { uri ->
        CoverCropDialog(uri, onConfirm = { cropSource = null; viewModel.onCoverPicked(it) }, onCancel = { cropSource = null })
    }
}

/**
 * Collapsible card. Tapping the header row flips a remembered open flag, and the content is
 * composed only while open, so state remembered inside the content is dropped on collapse.
 */
@Composable
private fun Accordion(title: String, initiallyOpen: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    var open by remember { mutableStateOf(initiallyOpen) }
    Column(
        Modifier.fillMaxWidth().background(surfaceContainerLow, RoundedCornerShape(16.dp)).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(Modifier.fillMaxWidth().clickable { open = !open }, verticalAlignment = Alignment.CenterVertically) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Icon(if (open) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, null)
        }
        if (open) content()
    }
}

/**
 * Single-line field that cuts every change to its first 80 characters before passing it on, so
 * longer pasted text is shortened, not refused.
 */
@Composable
private fun SocialField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(value, { onChange(it.take(80)) }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true, shape = RoundedCornerShape(12.dp))
}

/** Fila que abre otra pantalla: ícono con el acento, título, subtítulo y flecha. */
@Composable
internal fun NavRow(icon: ImageVector, accent: Color, title: String, subtitle: String, onClick: () -> Unit) {
    // The whole row is the click target, with bounceClick called with haptic = false. The clip is
    // applied before it, so the row's click area has the rounded shape.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).bounceClick(haptic = false, onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(icon, null, tint = accent)
        // weight(1f) gives the texts the leftover width and keeps the trailing arrow at the end.
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)
    }
}

@Composable
internal fun SubHeader(text: String) {
    // Uses a 6 dp top padding to set a sub-heading apart from the content above it.
    Text(text, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
}

@Composable
internal fun SubLabelLocal(text: String) {
    Text(text, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** Elige un color de la paleta para el fondo o su motivo; el seleccionado de nuevo lo quita. */
@Composable
internal fun ThemeColorPicker(label: String, selectedHex: String, onPick: (String) -> Unit) {
    SubLabelLocal(label)
    // Three extra hex values come before the seven palette entries, giving ten swatches in one
    // row. Selection compares hex strings ignoring case, and tapping the selected swatch passes ""
    // instead of its hex.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        (listOf("#FFF9EF", "#F4F7F6", "#FBF6F3") + ACCENT_PALETTE).forEach { hex ->
            val selected = selectedHex.equals(hex, ignoreCase = true)
            // A swatch whose hex does not parse is drawn in Primary; the selected swatch gets a 3
            // dp outline, the others 1 dp.
            Box(
                Modifier.size(28.dp).clip(CircleShape).background(parseAccent(hex) ?: Primary)
                    .border(if (selected) 3.dp else 1.dp, MaterialTheme.colorScheme.onSurface, CircleShape)
                    .clickable { onPick(if (selected) "" else hex) }
            )
        }
    }
}

/** Insignias elegibles (hasta 6): cada una se activa o quita al tocarla. */
@Composable
internal fun FlowRowScope.StoreCustomizationBadges(viewModel: StoreCustomizationViewModel, accent: Color) {
    // Draws every BADGE_OPTIONS entry as a chip coloured by whether selectedBadges contains it.
    // This composable sets no count limit itself; each tap goes to toggleBadge.
    StoreCustomizationViewModel.BADGE_OPTIONS.forEach { badge ->
        val on = badge in viewModel.selectedBadges
        Text(
            badge,
            color = if (on) Color.White else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.clip(CircleShape).background(if (on) accent else MaterialTheme.colorScheme.surfaceContainer)
                .bounceClick(haptic = false) { viewModel.toggleBadge(badge) }
                .padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}

/** Así verá el comprador la tienda con los cambios sin guardar. */
@Composable
private fun StorePreviewDialog(viewModel: StoreCustomizationViewModel, accent: Color, showPreview: androidx.compose.runtime.MutableState<Boolean>) {
    // Built during composition, so the dialog shows the view model's current unsaved values each
    // time it recomposes.
    val preview = viewModel.buildPreviewState()
    // The title falls back to the artisan's name when storeName is blank, and to an empty text
    // when there is no artisan.
    AlertDialog(
        onDismissRequest = { showPreview.value = false },
        confirmButton = { PreviewCloseButton(showPreview)() },
        title = { Text(preview.profile.storeName.ifBlank { preview.artisan?.name.orEmpty() }, color = accent, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (preview.profile.coverUrl.isNotBlank()) {
                    coil.compose.AsyncImage(preview.profile.coverUrl, "Portada", Modifier.fillMaxWidth().height(90.dp), contentScale = ContentScale.Crop)
                }
                if (preview.bio.isNotBlank()) Text(preview.bio)
                // Badges come from the view model's selectedBadges directly, not from the preview
                // state.
                viewModel.selectedBadges.forEach { Text("✓ $it", color = accent) }
                Text("${preview.products.size} productos", style = MaterialTheme.typography.bodySmall)
            }
        },
    )
}

/** Recorte de la portada 16:7: arrastrar y pellizcar encuadran; Listo recorta y sube. */
@Composable
private fun CoverCropDialog(uri: Uri, onConfirm: (Uri) -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on uri so a new source starts out undecoded. Null means not decoded yet, and it keeps
    // Listo disabled.
    var bmp by remember(uri) { mutableStateOf<Bitmap?>(null) }
    // Decoding runs on Dispatchers.IO. A null result calls onCancel, which in this screen clears
    // cropSource and closes the dialog.
    LaunchedEffect(uri) {
        bmp = withContext(Dispatchers.IO) { decodeCoverBitmap(context, uri) }
        if (bmp == null) onCancel()
    }
    // The same array is given to initCoverGeom, detectCoverGestures and confirmCrop. On confirm,
    // its third entry multiplied by userScale is passed as one argument to confirmCrop.
    val geom = remember { mutableStateOf(floatArrayOf(1f, 1f, 1f)) }
    // userScale and offset hold the live zoom and pan. They start at 1 and zero, are changed by
    // the gesture handler and are applied in graphicsLayer below.
    val userScale = remember { mutableStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    // The crop launched from Listo runs in this composable's coroutine scope, so it is cancelled
    // if the dialog leaves composition first.
    AlertDialog(
        onDismissRequest = onCancel,
        dismissButton = { TextButton(onClick = onCancel) { Text("Cancelar") } },
        confirmButton = {
            TextButton(enabled = bmp != null, onClick = {
                val b = bmp ?: return@TextButton
                scope.launch { confirmCrop(context, b, geom.value, geom.value[2] * userScale.value, offset, onConfirm, onCancel) }
            }) { Text("Listo") }
        },
        title = { Text("Encuadrá tu portada") },
        text = {
            val b = bmp
            BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(16f / 7f).clip(RoundedCornerShape(12.dp)).background(Color.Black)) {
                // Nothing is measured or drawn until the bitmap exists, so the frame stays black
                // while decoding.
                if (b != null) {
                    val density = LocalDensity.current
                    // The frame size comes from BoxWithConstraints: full width, with the height
                    // set by the 16:7 ratio. For example, 1600 px wide gives 700 px high.
                    val frameW = with(density) { maxWidth.toPx() }
                    val frameH = with(density) { maxHeight.toPx() }
                    // Escala base: la imagen cubre todo el marco.
                    val base = maxOf(frameW / b.width, frameH / b.height)
                    // base is the larger of the two ratios. For example, a 1600x700 frame over a
                    // 4000x2000 bitmap gives max(0.4, 0.35) = 0.4, so the scaled height of 800
                    // covers 700. The effect reruns when the frame size or base changes.
                    LaunchedEffect(frameW, frameH, base) { initCoverGeom(frameW, frameH, base, geom) }
                    // ContentScale.Crop fills the frame at layout time, and graphicsLayer adds the
                    // user's zoom and pan without a new layout. The gesture detector restarts when
                    // b or base changes because both are pointerInput keys.
                    Image(
                        b.asImageBitmap(), null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                            .pointerInput(b, base) { detectCoverGestures(base, b, frameW, frameH, userScale, offset) }
                            .graphicsLayer {
                                // The same factor goes to both axes, so zooming keeps the image's
                                // proportions.
                                scaleX = userScale.value; scaleY = userScale.value
                                translationX = offset.value.x; translationY = offset.value.y
                            },
                    )
                }
            }
        },
    )
}
