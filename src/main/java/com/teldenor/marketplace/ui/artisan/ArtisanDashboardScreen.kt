package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.formatOrderDate
import com.teldenor.marketplace.data.model.paymentLabel
import com.teldenor.marketplace.data.model.toOrderStatusLabel
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.learn.ContextualTip
import com.teldenor.marketplace.ui.learn.LearnTips
import com.teldenor.marketplace.ui.learn.SellerGuides
import com.teldenor.marketplace.ui.theme.primary

/** Secciones del hub; el tag es el que llega en la ruta (`artisan_dashboard?filter=...`). */
private enum class SalesSection(val tag: String, val label: String, val matches: (Order) -> Boolean) {
    ALL("all", "Todos", { true }),
    PREPARE("prepare", "Por preparar", { it.orderStatus == "confirmed" }),
    SHIP("ship", "Por enviar", { it.orderStatus == "preparing" }),
    SHIPPED("shipped", "Enviados", { it.orderStatus == "shipped" }),
    CLAIMS("claims", "Reclamos", { it.disputeStatus != "none" }),
    DONE("done", "Entregados", { it.orderStatus == "delivered" }),
}

/**
 * Hub de pedidos del vendedor: sus ventas por sección, el paso siguiente de cada pedido (preparar,
 * despachar con datos y foto, entregar) y el contacto con el comprador.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArtisanDashboardScreen(
    onBack: () -> Unit,
    onMyProducts: () -> Unit,
    onSellerStats: () -> Unit,
    onOpenChat: (Order) -> Unit,
    onOrderDetail: (Order) -> Unit,
    onGuide: (String) -> Unit,
    initialSectionTag: String,
    viewModel: ArtisanDashboardViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val updatingOrderId by viewModel.updatingOrderId.collectAsState()
    // Un tag desconocido muestra todos los pedidos.
    var section by rememberSaveable {
        mutableStateOf(SalesSection.entries.firstOrNull { it.tag == initialSectionTag } ?: SalesSection.ALL)
    }
    var shipping by remember { mutableStateOf<Order?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mis ventas") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                actions = {
                    IconButton(onClick = onMyProducts) { Icon(Icons.Outlined.Inventory2, "Mis productos") }
                    IconButton(onClick = onSellerStats) { Icon(Icons.Outlined.BarChart, "Estadísticas") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(SalesSection.entries) { s ->
                    FilterChip(
                        selected = s == section,
                        onClick = { section = s },
                        label = { Text(s.label) },
                        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = primary.copy(alpha = 0.14f)),
                    )
                }
            }
            when (val state = uiState) {
                DashboardUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = primary)
                }
                is DashboardUiState.Error -> Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(state.message, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = viewModel::loadSales) { Text("Reintentar") }
                }
                DashboardUiState.Empty -> Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text("Todavía no tenés ventas.", style = MaterialTheme.typography.titleMedium)
                    TextButton(onClick = { onGuide(SellerGuides.GUIDE_ORDER) }) { Text("¿Cómo se maneja un pedido?") }
                }
                is DashboardUiState.Success -> {
                    val orders = state.orders.filter(section.matches)
                    // Un pedido espera al vendedor (confirmar el pago o el pedido en efectivo, o
                    // prepararlo, como en StatusActions): el tip lleva a la guía del pedido.
                    if (state.orders.any { it.orderStatus in setOf("verifying", "confirmed") || it.orderStatus == "pending" && it.paymentMethod == "efectivo" }) {
                        ContextualTip(LearnTips.RECEIVED_ORDER, onGuide, Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp))
                    }
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        if (orders.isEmpty()) {
                            item {
                                Text(
                                    "No hay pedidos en esta sección.",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    modifier = Modifier.padding(vertical = 24.dp),
                                )
                            }
                        }
                        items(orders, key = { it.id }) { order ->
                            SaleCard(
                                order = order,
                                updating = updatingOrderId == order.id,
                                onStatus = { viewModel.updateStatus(order.id, it) },
                                onShip = { shipping = order },
                                onOpen = { onOrderDetail(order) },
                                onChat = { onOpenChat(order) },
                            )
                        }
                        item {
                            TextButton(onClick = { onGuide(SellerGuides.GUIDE_ORDER) }) {
                                Text("¿Cómo preparo y envío un pedido?")
                            }
                        }
                    }
                }
            }
        }
    }

    shipping?.let { order ->
        ShipOrderDialog(
            withTrackingCode = false,
            onDismiss = { shipping = null },
            onConfirm = { info, _, photo ->
                shipping = null
                viewModel.markShipped(order.id, info, photo)
            },
        )
    }
}

@Composable
private fun SaleCard(
    order: Order,
    updating: Boolean,
    onStatus: (String) -> Unit,
    onShip: () -> Unit,
    onOpen: () -> Unit,
    onChat: () -> Unit,
) {
    Box(Modifier.bounceClick(onClick = onOpen)) {
        DetailCard {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Pedido #${order.id}", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text(order.orderStatus.toOrderStatusLabel(), color = primary, style = MaterialTheme.typography.labelLarge)
            }
            Text(
                "${order.userName} · ${order.createdAt.formatOrderDate()}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            order.artisanItems.forEach { Text("${it.quantity} × ${it.productName}", style = MaterialTheme.typography.bodyMedium) }
            Text(
                "${formatBs(order.artisanItems.sumOf { it.subtotal })} · ${order.paymentLabel()}",
                fontWeight = FontWeight.Bold,
            )
            if (order.disputeStatus != "none") {
                Text("Reclamo abierto", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelMedium)
            }
            StatusActions(order, updating, onStatus, onShip)
            Row {
                TextButton(onClick = onOpen) { Text("Ver detalle") }
                TextButton(onClick = onChat) { Text("Contactar") }
            }
        }
    }
}
