/*
 * Shows the shopping cart from CartViewModel's uiState, which is Loading, Empty, Failed or Items.
 * Only Items fills the list and the bottom bar that holds the total and the checkout button. Empty
 * and Failed share one centred message with a single action, which either goes to the catalog or
 * retries. Each line identifies itself to the view model by product id and variant. Quantity
 * changes, removals and retry are all forwarded there, so the screen keeps no cart state of its
 * own.
 */
package com.teldenor.marketplace.ui.cart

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.CartItemWithProduct
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary
import com.teldenor.marketplace.ui.theme.surfaceContainer
import com.teldenor.marketplace.util.thumbUrl

/** Carrito: líneas con cantidad, precio acordado y total; desde acá se pasa al checkout. */
@Composable
fun CartScreen(
    onBack: () -> Unit,
    onGoToCatalog: () -> Unit,
    onCheckout: () -> Unit,
    viewModel: CartViewModel = hiltViewModel()
) {
    // The whole screen derives from this single value: the list, the bottom bar and the centred
    // messages each read it.
    val state by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Mi carrito") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        },
        bottomBar = {
            // The total bar only exists while there are lines to pay for.
            (state as? CartUiState.Items)?.let { items ->
                Surface(shadowElevation = Dimens.elevationCard) {
                    // navigationBarsPadding keeps the checkout button above the system navigation
                    // bar when the app draws edge to edge.
                    Column(
                        modifier = Modifier
                            .navigationBarsPadding()
                            .padding(16.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("Total", style = MaterialTheme.typography.titleMedium)
                            // totalBs is shown as the state carries it, and the screen does no
                            // arithmetic over the lines.
                            Text(
                                "Bs. ${items.totalBs}",
                                color = primary,
                                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                            )
                        }
                        Spacer(Modifier.height(12.dp))
                        // Navigates without passing the lines or the total, because the callback
                        // receives nothing from this screen.
                        Button(
                            onClick = onCheckout,
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(Dimens.radiusPill),
                            colors = ButtonDefaults.buttonColors(containerColor = primary)
                        ) {
                            Text("Continuar compra", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.Center
        ) {
            // Binding the state to s lets the Items branch smart-cast and read s.items, which the
            // delegated state property cannot do.
            when (val s = state) {
                CartUiState.Loading -> CircularProgressIndicator(color = primary)
                CartUiState.Empty -> CartMessage(
                    title = "Tu carrito está vacío",
                    message = "Descubrí piezas hechas a mano y agregalas acá.",
                    action = "Explorar el catálogo",
                    onAction = onGoToCatalog
                )
                // Retry is handed to the view model by method reference, so the screen stays in
                // place and redraws from whatever state follows.
                CartUiState.Failed -> CartMessage(
                    title = "No se pudo cargar tu carrito",
                    message = "No se pudo conectar. Verificá tu conexión.",
                    action = "Reintentar",
                    onAction = viewModel::retry
                )
                is CartUiState.Items -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Lines are keyed by product and variant, the same pair the view model uses.
                    items(s.items, key = { it.product.id + "|" + it.variant }) { line ->
                        CartLine(
                            line = line,
                            onIncrease = { viewModel.onIncreaseQuantity(line.product.id, line.variant) },
                            onDecrease = { viewModel.onDecreaseQuantity(line.product.id, line.variant) },
                            onRemove = { viewModel.onRemove(line.product.id, line.variant) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A stateless row for one cart line: every tap goes out through the three callbacks, and every
 * number shown comes from line as given.
 */
@Composable
private fun CartLine(
    line: CartItemWithProduct,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit,
    onRemove: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(Dimens.radiusCard),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = Dimens.elevationCard
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Crop fills the 72 dp square whatever the image's aspect ratio, cutting off the
            // excess instead of letterboxing it.
            AsyncImage(
                model = thumbUrl(line.product.imageUrl, 200),
                contentDescription = line.product.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(12.dp))
            )
            // weight(1f) gives this column all the width left after the image and the right-hand
            // column, so long names ellipsize instead of pushing the delete button off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    line.product.name,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // A blank variant draws nothing here but still forms part of the list key: id "p1"
                // with variant "" gives "p1|". LazyColumn rejects duplicate keys, so each product
                // and variant pair must appear only once in items.
                if (line.variant.isNotBlank()) {
                    Text(
                        line.variant,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // priceBs already carries the unit price this line is charged at.
                Text(
                    "Bs. ${line.product.priceBs} c/u",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // This only adds the label; no price is swapped at this point.
                if (line.hasAgreedPrice) {
                    Text(
                        "Precio acordado",
                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                        color = secondary
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Disabled at 1, so a line can never be stepped down to zero; the delete
                    // button is the only way to take it out of the cart.
                    IconButton(onClick = onDecrease, enabled = line.quantity > 1) {
                        Icon(Icons.Filled.Remove, "Quitar uno")
                    }
                    Surface(shape = RoundedCornerShape(8.dp), color = surfaceContainer) {
                        Text(
                            "${line.quantity}",
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                    // Disabled once quantity reaches product.stock. With stock 3 the button works
                    // at 1 and 2 and greys out at 3; with stock 0 or less it is disabled at any
                    // quantity.
                    IconButton(onClick = onIncrease, enabled = line.quantity < line.product.stock) {
                        Icon(Icons.Filled.Add, "Agregar uno")
                    }
                }
            }
            // This column aligns to its end, so the delete icon and the subtotal line up on the
            // row's right edge.
            Column(horizontalAlignment = Alignment.End) {
                IconButton(onClick = onRemove) {
                    Icon(Icons.Outlined.Delete, "Eliminar del carrito", tint = MaterialTheme.colorScheme.error)
                }
                // subtotalBs is shown as the line carries it, and this screen does not multiply
                // the price by the quantity.
                Text(
                    "Bs. ${line.subtotalBs}",
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                    color = primary
                )
            }
        }
    }
}

/**
 * Shared by the Empty and Failed cases: the cart-outline icon is decorative and the same for both,
 * and only the texts and the action change.
 */
@Composable
private fun CartMessage(
    title: String,
    message: String,
    action: String,
    onAction: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            Icons.Outlined.ShoppingCart,
            contentDescription = null,
            modifier = Modifier.size(56.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            title,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center
        )
        Text(
            message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        OutlinedButton(onClick = onAction, shape = RoundedCornerShape(Dimens.radiusPill)) {
            Text(action)
        }
    }
}
