package com.teldenor.marketplace.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.data.model.Artisan
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.Review
import com.teldenor.marketplace.ui.artisans.ArtisanAvatar
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.doradoAndino
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.util.Hashtags
import kotlinx.coroutines.launch

// Motivos que se ofrecen al reportar un producto.
private val REPORT_REASONS = listOf(
    "Producto prohibido",
    "Fraude o estafa",
    "Información engañosa",
    "Contenido ofensivo",
    "Otro",
)

/**
 * Detalle de producto: fotos, precio y stock según la variante elegida, cantidad, agregar al
 * carrito, favorito, vendedor y chat, reseñas, hashtags y relacionados; reportar u ocultar. El
 * artesano dueño ve en cambio el ajuste rápido de stock y el borrado.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ProductDetailScreen(
    onBack: () -> Unit,
    onGoToCart: () -> Unit,
    onGoToArtisan: (String) -> Unit,
    onOpenChat: (String) -> Unit,
    onOpenProduct: (String) -> Unit,
    onOpenHashtag: (String) -> Unit,
) {
    val viewModel: ProductDetailViewModel = hiltViewModel()
    val uiState by viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val zoomImageUrl = remember { mutableStateOf<String?>(null) }
    var menuOpen by remember { mutableStateOf(false) }
    var showReport by remember { mutableStateOf(false) }
    var showDelete by remember { mutableStateOf(false) }

    // Events are not replayed, so this collector must be running before any action is taken.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is DetailEvent.FavoriteToggled -> scope.launch {
                    snackbarHostState.showSnackbar(if (event.isFavorite) "Guardado en favoritos" else "Quitado de favoritos")
                }
                DetailEvent.AddedToCart -> scope.launch {
                    val result = snackbarHostState.showSnackbar("Agregado al carrito", actionLabel = "Ver carrito")
                    if (result == SnackbarResult.ActionPerformed) onGoToCart()
                }
                is DetailEvent.Error -> scope.launch { snackbarHostState.showSnackbar(event.message) }
                DetailEvent.Reported -> scope.launch {
                    snackbarHostState.showSnackbar("Gracias, vamos a revisar el reporte")
                }
                // A deleted or hidden product has nothing left to show here.
                DetailEvent.Deleted, DetailEvent.ProductHidden -> onBack()
            }
        }
    }

    val state = uiState
    val success = state as? ProductDetailUiState.Success

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                actions = {
                    if (success != null) {
                        IconButton(onClick = viewModel::onToggleFavorite) {
                            Icon(
                                imageVector = if (success.isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                                contentDescription = if (success.isFavorite) "Quitar de favoritos" else "Agregar a favoritos",
                                tint = if (success.isFavorite) Color(0xFFE91E63) else MaterialTheme.colorScheme.onSurface,
                            )
                        }
                    }
                    IconButton(onClick = onGoToCart) {
                        Icon(Icons.Outlined.ShoppingCart, "Carrito")
                    }
                    // Reporting and hiding are for other people's products.
                    if (success != null && !success.isOwnProduct) {
                        Box {
                            IconButton(onClick = { menuOpen = true }) {
                                Icon(Icons.Filled.MoreVert, "Más opciones")
                            }
                            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                                DropdownMenuItem(
                                    text = { Text("Reportar producto") },
                                    onClick = { menuOpen = false; showReport = true },
                                )
                                DropdownMenuItem(
                                    text = { Text("No me interesa (ocultar)") },
                                    onClick = { menuOpen = false; viewModel.hideProduct() },
                                )
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        bottomBar = {
            if (success != null && !success.isOwnProduct) {
                AddToCartBar(
                    quantity = success.quantity,
                    soldOut = (if (viewModel.variants.isActive) viewModel.currentStock() else success.product.stock) == 0,
                    onDecrease = viewModel::onDecreaseQuantity,
                    onIncrease = viewModel::onIncreaseQuantity,
                    onAdd = viewModel::onAddToCart,
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        when (state) {
            ProductDetailUiState.Loading -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is ProductDetailUiState.Error -> Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(state.message, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(12.dp))
                OutlinedButton(onClick = onBack) { Text("Volver") }
            }
            is ProductDetailUiState.Success -> {
                val product = state.product
                val allImages = remember(product.imageUrl, product.additionalImages) {
                    (listOf(product.imageUrl) + product.additionalImages).filter { it.isNotBlank() }.distinct()
                }
                val pagerState = rememberPagerState(pageCount = { allImages.size })
                val variants = viewModel.variants
                val price = if (variants.isActive) viewModel.currentPrice(product.priceBs) else product.priceBs
                val stock = if (variants.isActive) viewModel.currentStock() else product.stock

                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentPadding = PaddingValues(bottom = 24.dp),
                ) {
                    if (allImages.isNotEmpty()) {
                        item(key = "images") {
                            ProductDetailPagerItem(pagerState, allImages, zoomImageUrl, context, product)(this)
                        }
                    }
                    item(key = "info") {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(product.name, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(6.dp))
                            Text(
                                text = "Bs. $price",
                                style = MaterialTheme.typography.headlineMedium,
                                fontWeight = FontWeight.ExtraBold,
                                color = primary,
                            )
                            if (product.reviewCount > 0) {
                                Text(
                                    text = "★ %.1f · %d reseñas".format(product.rating, product.reviewCount),
                                    style = MaterialTheme.typography.labelLarge,
                                    color = doradoAndino,
                                )
                            }
                            Text(
                                text = if (stock > 0) "$stock disponibles" else "Agotado",
                                style = MaterialTheme.typography.bodyMedium,
                                color = if (stock > 0) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error,
                            )
                            Text(
                                text = "📍 " + listOf(product.zona, product.city).filter { it.isNotBlank() }.joinToString(", "),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    // The variant matrix (one or two axes with stock per combination) takes
                    // precedence over the simple list of options.
                    if (variants.isActive) {
                        item(key = "variants") {
                            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                                OptionChips(
                                    label = variants.attr1Name,
                                    options = variants.attr1Options,
                                    selected = viewModel.selectedA1,
                                    available = viewModel::a1Available,
                                    onSelect = viewModel::onSelectA1,
                                )
                                if (variants.attr2Options.isNotEmpty()) {
                                    OptionChips(
                                        label = variants.attr2Name,
                                        options = variants.attr2Options,
                                        selected = viewModel.selectedA2,
                                        available = viewModel::a2Available,
                                        onSelect = viewModel::onSelectA2,
                                    )
                                }
                            }
                        }
                    } else if (product.variantOptions.isNotEmpty()) {
                        item(key = "variants") {
                            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                                OptionChips(
                                    label = product.variantLabel.ifBlank { "Variante" },
                                    options = product.variantOptions,
                                    selected = viewModel.selectedVariant,
                                    available = { true },
                                    onSelect = viewModel::onVariantSelected,
                                )
                            }
                        }
                    }
                    if (product.description.isNotBlank()) {
                        item(key = "description") {
                            Column(modifier = Modifier.padding(16.dp)) {
                                SectionLabel("Descripción")
                                Text(product.description, style = MaterialTheme.typography.bodyLarge)
                            }
                        }
                    }
                    if (product.hashtags.isNotEmpty()) {
                        item(key = "hashtags") {
                            FlowRow(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                product.hashtags.forEach { tag ->
                                    Surface(
                                        shape = RoundedCornerShape(Dimens.radiusPill),
                                        color = MaterialTheme.colorScheme.secondaryContainer,
                                        modifier = Modifier.clickable { onOpenHashtag(Hashtags.normalize(tag)) },
                                    ) {
                                        Text(
                                            text = Hashtags.display(tag),
                                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                            style = MaterialTheme.typography.labelLarge,
                                        )
                                    }
                                }
                            }
                        }
                    }
                    product.artisan?.let { artisan ->
                        item(key = "seller") {
                            SellerCard(
                                artisan = artisan,
                                isOwnProduct = state.isOwnProduct,
                                onOpenStore = { onGoToArtisan(artisan.id) },
                                onChat = { onOpenChat(artisan.id) },
                            )
                        }
                    }
                    if (state.isOwnProduct) {
                        item(key = "owner") {
                            OwnerPanel(
                                stock = product.stock,
                                onSaveStock = viewModel::updateStock,
                                onDelete = { showDelete = true },
                            )
                        }
                    }
                    item(key = "reviews_title") {
                        Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp)) {
                            SectionLabel("Reseñas (${state.reviews.size})")
                            if (state.reviews.isEmpty()) {
                                Text(
                                    text = "Todavía no hay reseñas de este producto.",
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                    items(state.reviews, key = { "review_" + it.id }) { review -> ReviewRow(review) }
                    if (state.related.isNotEmpty()) {
                        item(key = "related") {
                            Column(modifier = Modifier.padding(top = 16.dp)) {
                                Text(
                                    text = "También te puede gustar",
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold,
                                )
                                LazyRow(
                                    contentPadding = PaddingValues(horizontal = 16.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                ) {
                                    items(state.related, key = { it.id }) { p ->
                                        ProductTile(product = p, onClick = { onOpenProduct(p.id) }, modifier = Modifier.width(150.dp))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    zoomImageUrl.value?.let { url ->
        Dialog(
            onDismissRequest = { zoomImageUrl.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black).clickable { zoomImageUrl.value = null },
                contentAlignment = Alignment.Center,
            ) {
                AsyncImage(
                    model = ImageRequest.Builder(context).data(url).build(),
                    contentDescription = "Foto ampliada",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }

    if (showReport) {
        ReportDialog(
            onDismiss = { showReport = false },
            onSend = { reason, comment ->
                showReport = false
                viewModel.reportProduct(reason, comment)
            },
        )
    }

    if (showDelete) {
        AlertDialog(
            onDismissRequest = { showDelete = false },
            title = { Text("¿Eliminar producto?") },
            text = { Text("Se quita de tu tienda y del catálogo. No se puede deshacer.") },
            confirmButton = {
                TextButton(onClick = { showDelete = false; viewModel.deleteProduct() }) {
                    Text("Eliminar", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton(onClick = { showDelete = false }) { Text("Cancelar") } },
        )
    }
}

@Composable
private fun SectionLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 6.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
    )
}

// Fila de opciones de una variante; las agotadas se ven pero no se pueden elegir.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun OptionChips(
    label: String,
    options: List<String>,
    selected: String,
    available: (String) -> Boolean,
    onSelect: (String) -> Unit,
) {
    Text(label, style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(top = 8.dp, bottom = 4.dp))
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(option) },
                enabled = available(option),
            )
        }
    }
}

@Composable
private fun AddToCartBar(
    quantity: Int,
    soldOut: Boolean,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit,
    onAdd: () -> Unit,
) {
    Surface(shadowElevation = 8.dp, color = MaterialTheme.colorScheme.surface) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onDecrease, enabled = !soldOut && quantity > 1) {
                Icon(Icons.Filled.Remove, "Menos")
            }
            Text("$quantity", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            IconButton(onClick = onIncrease, enabled = !soldOut) {
                Icon(Icons.Filled.Add, "Más")
            }
            Spacer(Modifier.width(8.dp))
            Button(
                onClick = onAdd,
                enabled = !soldOut,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(Dimens.radiusPill),
            ) {
                Text(if (soldOut) "Agotado" else "Agregar al carrito")
            }
        }
    }
}

@Composable
private fun SellerCard(
    artisan: Artisan,
    isOwnProduct: Boolean,
    onOpenStore: () -> Unit,
    onChat: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(Dimens.radiusCard),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.elevationCard),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onOpenStore).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ArtisanAvatar(photoUrl = artisan.photoUrl, name = artisan.name, size = 48.dp)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(artisan.name, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(artisan.city, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                if (artisan.attentionHours.isNotBlank()) {
                    Text(
                        text = "🕒 ${artisan.attentionHours}",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            Text("Ver tienda", style = MaterialTheme.typography.labelLarge, color = primary)
        }
        if (!isOwnProduct) {
            OutlinedButton(
                onClick = onChat,
                modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                shape = RoundedCornerShape(Dimens.radiusPill),
            ) {
                Icon(Icons.AutoMirrored.Outlined.Chat, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Chatear con el vendedor")
            }
        }
    }
}

// Ajuste rápido de stock y borrado, sólo para el artesano dueño del producto.
@Composable
private fun OwnerPanel(stock: Int, onSaveStock: (Int) -> Unit, onDelete: () -> Unit) {
    var draft by remember(stock) { mutableIntStateOf(stock) }
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("Tu producto", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Stock", modifier = Modifier.weight(1f))
                IconButton(onClick = { if (draft > 0) draft-- }) { Icon(Icons.Filled.Remove, "Menos stock") }
                Text("$draft", style = MaterialTheme.typography.titleMedium)
                IconButton(onClick = { draft++ }) { Icon(Icons.Filled.Add, "Más stock") }
                TextButton(onClick = { onSaveStock(draft) }, enabled = draft != stock) { Text("Guardar") }
            }
            TextButton(onClick = onDelete) {
                Text("Eliminar producto", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

@Composable
private fun ReviewRow(review: Review) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(review.userName.ifBlank { "Comprador" }, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            Spacer(Modifier.width(8.dp))
            Text("★".repeat(review.rating.coerceIn(0, 5)), color = doradoAndino)
        }
        if (review.verified) {
            Text("Compra verificada", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.secondary)
        }
        if (review.comment.isNotBlank()) {
            Text(review.comment, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun ReportDialog(onDismiss: () -> Unit, onSend: (reason: String, comment: String) -> Unit) {
    var reason by remember { mutableStateOf(REPORT_REASONS.first()) }
    var comment by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Reportar producto") },
        text = {
            Column {
                REPORT_REASONS.forEach { option ->
                    Row(
                        modifier = Modifier.fillMaxWidth().selectable(selected = option == reason, onClick = { reason = option }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = option == reason, onClick = { reason = option })
                        Text(option)
                    }
                }
                OutlinedTextField(
                    value = comment,
                    onValueChange = { comment = it },
                    label = { Text("Comentario (opcional)") },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        confirmButton = { TextButton(onClick = { onSend(reason, comment.trim()) }) { Text("Enviar") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancelar") } },
    )
}
