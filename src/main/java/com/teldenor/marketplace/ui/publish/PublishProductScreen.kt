/*
 * Builds the publish-product form and sends it to PublishProductViewModel. Images, category,
 * variants, hashtag suggestions, the tutorial flag and the seller agreement live in the view
 * model. Name, price, stock, city, description, location, delivery and hashtags live in local
 * remember state. Several of these are kept as bare State objects so they can be handed to
 * PublishSubmitSection in the bottom bar. doPublish gathers the current local values into a single
 * viewModel.publish call, used both from the bottom bar and from the missing-data dialog. Changes
 * in uiState drive a snackbar on Error and onGoHome on Success, and a pending seller tour is
 * started once on arrival.
 */
package com.teldenor.marketplace.ui.publish

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.DeliveryOption
import com.teldenor.marketplace.data.model.ProductCategory
import com.teldenor.marketplace.ui.components.ExactLocationDialog
import com.teldenor.marketplace.ui.components.HashtagEditor
import com.teldenor.marketplace.ui.components.OsmMap
import com.teldenor.marketplace.ui.components.rememberLocationFetcher
import com.teldenor.marketplace.ui.learn.ContextualTip
import com.teldenor.marketplace.ui.learn.LearnTips
import com.teldenor.marketplace.ui.learn.SellerGuides
import com.teldenor.marketplace.ui.learn.tour.SellerTours
import com.teldenor.marketplace.ui.learn.tour.TourOverlay
import com.teldenor.marketplace.ui.learn.tour.TourStep
import com.teldenor.marketplace.ui.learn.tour.TourViewModel
import com.teldenor.marketplace.ui.learn.tour.rememberTourController
import com.teldenor.marketplace.ui.learn.tour.tourTarget
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

// Centro del mapa mientras el producto no tiene ubicación (Cochabamba).
private const val PUBLISH_DEFAULT_LAT = -17.3935
/**
 * The map falls back to these defaults separately per coordinate, wherever lat or lng is still
 * 0.0.
 */
private const val PUBLISH_DEFAULT_LNG = -66.1570

/**
 * Publicar un producto: fotos, datos, categoría, precio y stock (o variantes con precio y stock
 * por combinación), hashtags con sugerencias, entrega, ubicación y el acuerdo de vendedor.
 */
@OptIn(ExperimentalMaterial3Api::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun PublishProductScreen(
    onClose: () -> Unit,
    onGoHome: () -> Unit,
    onOpenMediaGuide: (String) -> Unit,
    viewModel: PublishProductViewModel = hiltViewModel(),
    tourViewModel: TourViewModel = hiltViewModel(),
) {
    // Passed to PublishSubmitSection, which receives it as a plain parameter.
    val context = LocalContext.current
    // The State object is kept besides the delegated uiState because PublishSubmitSection takes
    // the State itself, while this screen reads the delegate.
    val uiStateDelegate = viewModel.uiState.collectAsState()
    val uiState by uiStateDelegate
    // The images list drives both the thumbnails and whether the add tile is shown.
    val images by viewModel.images.collectAsState()
    // Category, variant flag and seller agreement are kept as State objects for the same reason:
    // they are passed to the bottom bar as they are.
    val categoryIdDelegate = viewModel.categoryId.collectAsState()
    val variantsEnabledDelegate = viewModel.variantsEnabled.collectAsState()
    val variants by viewModel.variants.collectAsState()
    // Suggestions are produced from the queries that HashtagEditor sends through onHashtagQuery.
    val suggestions by viewModel.hashtagSuggestions.collectAsState()
    val showTutorial by viewModel.showTutorial.collectAsState()
    val sellerAgreementAcceptedDelegate = viewModel.sellerAgreementAccepted.collectAsState()

    // Bare MutableState values, not delegates, so the bottom bar can take the same objects this
    // form reads and edits.
    val nameDelegate = remember { mutableStateOf("") }
    val priceDelegate = remember { mutableStateOf("") }
    val stockDelegate = remember { mutableStateOf("") }
    val cityDelegate = remember { mutableStateOf("") }
    // Starts false; required fields mark themselves as errors only once it is true.
    val submittedDelegate = remember { mutableStateOf(false) }
    val missingOptionalDelegate = remember { mutableStateOf<List<String>>(emptyList()) }
    val showPublishConfirmDelegate = remember { mutableStateOf(false) }
    // A snapshot list, so tags added or removed in HashtagEditor recompose the editor. doPublish
    // passes a toList copy.
    val hashtags = remember { mutableStateListOf<String>() }
    var description by remember { mutableStateOf("") }
    var zona by remember { mutableStateOf("") }
    var collection by remember { mutableStateOf("") }
    var delivery by remember { mutableStateOf(listOf<String>()) }
    // A value of 0.0 means no location has been chosen yet; see the map fallback below.
    var lat by remember { mutableStateOf(0.0) }
    var lng by remember { mutableStateOf(0.0) }
    var mapsLink by remember { mutableStateOf("") }
    // Only changes of this counter matter, not its value. Each increment asks the map to center on
    // the current lat and lng.
    var recenter by remember { mutableStateOf(0) }
    var showExactDialog by remember { mutableStateOf(false) }
    val isLoading = uiState is PublishUiState.Loading
    val snackbar = remember { SnackbarHostState() }
    val tour = rememberTourController()
    val pendingTour by tourViewModel.pending.collectAsState()

    // The system picker is limited to 7 items per selection. Cancelling gives an empty list, which
    // is ignored.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(7)) { uris: List<Uri> ->
        if (uris.isNotEmpty()) viewModel.addImages(uris)
    }
    // A fetched location fills both coordinates and bumps recenter, so the map moves to it.
    val useMyLocation = rememberLocationFetcher { la, ln -> lat = la; lng = ln; recenter++ }
    // This lambda is rebuilt on every composition and reads the fields when it is called. The
    // bottom bar and the "Publicar igual" button therefore both send the latest input.
    val doPublish = {
        viewModel.publish(
            name = nameDelegate.value, hashtags = hashtags.toList(), priceStr = priceDelegate.value,
            stockStr = stockDelegate.value, description = description, city = cityDelegate.value,
            zona = zona, deliveryOptions = delivery, lat = lat, lng = lng, mapsLink = mapsLink, collection = collection,
        )
    }

    // The key is uiState, so the effect runs again on each state change. On Error, showSnackbar
    // suspends until the message is gone, and only then does resetError run.
    LaunchedEffect(uiState) {
        when (val s = uiState) {
            is PublishUiState.Error -> { snackbar.showSnackbar(s.message); viewModel.resetError() }
            // Success leaves the screen through onGoHome; Loading and any other state do nothing
            // here.
            PublishUiState.Success -> onGoHome()
            else -> {}
        }
    }
    // Recorrido pedido desde "Aprende a vender".
    LaunchedEffect(pendingTour) {
        // The pending tour is consumed before it starts, so the same request is handled only once.
        if (pendingTour == SellerTours.TOUR_PUBLISH) {
            tourViewModel.consumePending()
            // P_PHOTOS matches the tourTarget placed on the photo row below.
            tour.start(listOf(
                TourStep(SellerTours.P_PHOTOS, "Fotos", "Subí hasta 7 fotos: la primera es la portada."),
                TourStep(SellerTours.P_SUBMIT, "Publicar", "Revisá los datos y publicá tu producto."),
            ))
        }
    }

    // The submit controls sit in the bottom bar, so they stay visible while the form scrolls.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Publicar producto", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = { IconButton(onClick = onClose) { Icon(Icons.Filled.Close, "Cerrar") } },
                actions = { TextButton(onClick = { onOpenMediaGuide(SellerGuides.GUIDE_PUBLISH) }) { Text("Guía") } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            PublishSubmitSection(
                isLoading, tour, submittedDelegate, nameDelegate, variantsEnabledDelegate, priceDelegate,
                cityDelegate, categoryIdDelegate, stockDelegate, doPublish, sellerAgreementAcceptedDelegate,
                viewModel, context, hashtags, missingOptionalDelegate, showPublishConfirmDelegate, uiStateDelegate,
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)
                .verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Shows the contextual tip for the publish form; it gets onOpenMediaGuide as its
            // second argument.
            ContextualTip(LearnTips.PUBLISH_FORM, onOpenMediaGuide)
            // Fotos
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).tourTarget(tour, SellerTours.P_PHOTOS),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each thumbnail removes by its index. Removing photo 2 of 4 shifts photos 3 and 4
                // down one position.
                images.forEachIndexed { index, uri ->
                    Box(Modifier.size(88.dp)) {
                        // The content description counts from 1, so index 0 is read as "Foto 1".
                        AsyncImage(uri, "Foto ${index + 1}", Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)), contentScale = ContentScale.Crop)
                        IconButton(onClick = { viewModel.removeImage(index) }, modifier = Modifier.align(Alignment.TopEnd).size(28.dp)) {
                            Icon(Icons.Filled.Close, "Quitar foto", tint = Color.White)
                        }
                    }
                }
                // The add tile disappears once images reaches viewModel.maxImages, and it cannot
                // be tapped while publishing.
                if (images.size < viewModel.maxImages) {
                    Box(
                        Modifier.size(88.dp).clip(RoundedCornerShape(12.dp)).background(surfaceContainerLow)
                            .clickable(enabled = !isLoading) { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                        contentAlignment = Alignment.Center,
                    ) { Icon(Icons.Filled.Add, "Agregar fotos") }
                }
            }
            // Read once here for all required fields: each one turns red only after submission was
            // attempted and its value is blank.
            val submitted = submittedDelegate.value
            // take(80) cuts off input, including pasted text, beyond 80 characters.
            Field("Nombre del producto *", nameDelegate.value, submitted && nameDelegate.value.isBlank()) { nameDelegate.value = it.take(80) }
            Text("Categoría", fontWeight = FontWeight.Bold)
            // Chips wrap onto new lines instead of scrolling sideways.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected when its id equals the stored categoryId. A tap hands that id
                // to setCategory.
                ProductCategory.ALL.forEach { cat ->
                    FilterChip(selected = categoryIdDelegate.value == cat.id, onClick = { viewModel.setCategory(cat.id) }, label = { Text(cat.name) })
                }
            }
            // The variant editor holds no state of its own; every edit goes straight to a
            // view-model method.
            VariantMatrixEditor(
                variants = variants, enabled = variantsEnabledDelegate.value, isLoading = isLoading,
                fieldColors = OutlinedTextFieldDefaults.colors(),
                onToggle = viewModel::toggleVariants, onAttr1Name = viewModel::setAttr1Name, onAttr2Name = viewModel::setAttr2Name,
                onAddOption = viewModel::addOption, onRemoveOption = viewModel::removeOption, onPriceAttr = viewModel::setPriceAttr,
                onOptionPrice = viewModel::setOptionPrice, onComboStock = viewModel::setComboStock, onApplyStockToAll = viewModel::applyStockToAll,
            )
            // Con variantes de un mismo precio ("Es el mismo") el precio sigue siendo el del campo.
            if (!variantsEnabledDelegate.value || variants.priceAttr == 0) {
                // The price row shows when variants are off, or on with priceAttr 0.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Box(Modifier.weight(1f)) {
                        // Only digits are kept, so typing "12.50" leaves "1250" and "-5" leaves
                        // "5".
                        Field("Precio (Bs.) *", priceDelegate.value, submitted && priceDelegate.value.isBlank(), KeyboardType.Number) { priceDelegate.value = it.filter(Char::isDigit) }
                    }
                    // Stock is hidden while variants are on, since the variant editor takes stock
                    // per combination.
                    if (!variantsEnabledDelegate.value) Box(Modifier.weight(1f)) {
                        Field("Stock", stockDelegate.value, false, KeyboardType.Number) { stockDelegate.value = it.filter(Char::isDigit) }
                    }
                }
            }
            // Description is capped at 1000 characters.
            Field("Descripción", description) { description = it.take(1000) }
            // City is the only required field in this group, capped at 60 characters.
            Field("Ciudad *", cityDelegate.value, submitted && cityDelegate.value.isBlank()) { cityDelegate.value = it.take(60) }
            // Zona is capped at 60 characters and collection at 80.
            Field("Zona o barrio", zona) { zona = it.take(60) }
            Field("Colección", collection) { collection = it.take(80) }
            Text("Hashtags", fontWeight = FontWeight.Bold)
            // Tags go into the local list; suggestions come back from the view model through
            // onHashtagQuery.
            HashtagEditor(
                tags = hashtags, onAdd = { hashtags.add(it) }, onRemove = { hashtags.remove(it) },
                suggestions = suggestions, onInputChange = viewModel::onHashtagQuery, enabled = !isLoading,
            )
            Text("Entrega", fontWeight = FontWeight.Bold)
            // Delivery keys are stored as a plain list of strings.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip toggles its key. With ["pickup"] and a tap on pickup the list becomes
                // empty; tapping another key appends it.
                DeliveryOption.all.forEach { mode ->
                    FilterChip(
                        selected = mode.key in delivery,
                        onClick = { delivery = if (mode.key in delivery) delivery - mode.key else delivery + mode.key },
                        label = { Text(mode.label) },
                    )
                }
            }
            // The map starts from the stored coordinates, or from the defaults while a coordinate
            // is 0.0.
            Text("Ubicación", fontWeight = FontWeight.Bold)
            // In pickMode, a tap stores the point through onPick without bumping recenter, so the
            // map is not asked to move where the user tapped.
            OsmMap(
                lat = if (lat != 0.0) lat else PUBLISH_DEFAULT_LAT, lng = if (lng != 0.0) lng else PUBLISH_DEFAULT_LNG,
                modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(12.dp)),
                pickMode = true, recenterSignal = recenter, onPick = { la, ln -> lat = la; lng = ln },
            )
            // Two ways to set the location besides tapping the map: the device location or an
            // exact link.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Runs the location fetcher, which fills lat and lng and recenters the map.
                TextButton(onClick = useMyLocation) { Text("Usar mi ubicación") }
                // Opens the exact-link dialog, which edits mapsLink rather than the coordinates.
                TextButton(onClick = { showExactDialog = true }) { Text("Enlace exacto") }
            }
            // isLoading comes from this same uiState, so the cast to Loading below matches the
            // current state.
            if (isLoading) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                    // Shows the step text that the view model puts in the Loading state.
                    Text((uiState as PublishUiState.Loading).step)
                }
            }
        }
    }

    // Saving replaces mapsLink and closes the dialog; dismissing keeps the previous link.
    if (showExactDialog) {
        ExactLocationDialog(initial = mapsLink, onSave = { mapsLink = it; showExactDialog = false }, onDismiss = { showExactDialog = false })
    }
    // The confirm dialog is opened through showPublishConfirmDelegate. It lists
    // missingOptionalDelegate one item per line, each with a bullet.
    if (showPublishConfirmDelegate.value) {
        // "Publicar igual" closes the dialog first and then publishes; "Completar" only closes it,
        // so the user can go back and fill in data.
        AlertDialog(
            onDismissRequest = { showPublishConfirmDelegate.value = false },
            confirmButton = { TextButton(onClick = { showPublishConfirmDelegate.value = false; doPublish() }) { Text("Publicar igual") } },
            dismissButton = { TextButton(onClick = { showPublishConfirmDelegate.value = false }) { Text("Completar") } },
            title = { Text("Faltan datos opcionales") },
            text = { Text(missingOptionalDelegate.value.joinToString("\n") { "• $it" }) },
        )
    }
    // The tutorial shows while the view model's flag is set; both the button and dismissing clear
    // it through dismissTutorial.
    if (showTutorial) {
        AlertDialog(
            onDismissRequest = viewModel::dismissTutorial,
            confirmButton = { TextButton(onClick = viewModel::dismissTutorial) { Text("¡Entendido!") } },
            title = { Text("Tu primera publicación") },
            text = { Text("Sumá buenas fotos, un precio claro y hashtags para que te encuentren. Los campos con * son obligatorios.") },
        )
    }
    // The overlay draws only while the tour runs. When it finishes, the publish tour is marked as
    // seen.
    if (tour.isRunning) TourOverlay(tour) { tourViewModel.markSeen(SellerTours.TOUR_PUBLISH) }
}

/**
 * Shared text field. keyboard only picks the keyboard type; filtering and length caps are done by
 * each caller's onChange.
 */
@Composable
private fun Field(label: String, value: String, isError: Boolean = false, keyboard: KeyboardType = KeyboardType.Text, onChange: (String) -> Unit) {
    // isError only changes the outline color and shows no message.
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard), shape = RoundedCornerShape(12.dp),
    )
}
