/*
 * Builds the seller's home from MiTiendaViewModel.uiState as one scrolling list whose sections
 * appear or hide by state flags: notices, an empty-store tip and the product row. All navigation
 * leaves through the callbacks passed in; the screen only calls refresh and setPeriod on the view
 * model. A tour controller is shared by the tourTarget modifiers, which register the hero and
 * three quick actions, and by TourOverlay drawn last on top. Tour progress lives in TourViewModel:
 * isSeen gates the first run, pending replays it, and markSeen runs when the overlay finishes.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.LocalOffer
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Verified
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.learn.ContextualTip
import com.teldenor.marketplace.ui.learn.LearnTips
import com.teldenor.marketplace.ui.learn.SellerGuides
import com.teldenor.marketplace.ui.learn.tour.SellerTours
import com.teldenor.marketplace.ui.learn.tour.TourOverlay
import com.teldenor.marketplace.ui.learn.tour.TourViewModel
import com.teldenor.marketplace.ui.learn.tour.rememberTourController
import com.teldenor.marketplace.ui.learn.tour.tourTarget
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Inicio del vendedor: resumen de la tienda, avisos (datos de cobro, deuda), panel de ventas por
 * período, pedidos pendientes, accesos y gestión. La primera vez corre el recorrido de Mi tienda.
 */
@Composable
fun MiTiendaScreen(
    innerPadding: PaddingValues,
    onPublishProduct: () -> Unit,
    onSellerStats: () -> Unit,
    onArtisanDashboard: () -> Unit,
    onChatList: () -> Unit,
    onBuyerCRM: () -> Unit,
    onProductDetail: (String) -> Unit,
    onEditProfile: () -> Unit,
    onStoreCustomization: () -> Unit,
    onCoupons: () -> Unit,
    onMiBilletera: () -> Unit,
    onSellerLearn: () -> Unit,
    onSellerGuide: (String) -> Unit,
    onDashboardFilter: (String) -> Unit,
    viewModel: MiTiendaViewModel = hiltViewModel(),
    tourViewModel: TourViewModel = hiltViewModel(),
) {
    // isLoading gates both the first tour run and the empty-store tip, so neither appears before
    // data has loaded.
    val state by viewModel.uiState.collectAsState()
    // The controller survives recompositions and is the same object the targets register with and
    // the overlay reads.
    val tour = rememberTourController()
    // pending holds the id of a tour requested for replay; only TOUR_MI_TIENDA is acted on here.
    val pendingTour by tourViewModel.pending.collectAsState()

    // Se recarga cada vez que la pestaña vuelve a mostrarse (p. ej. tras despachar un pedido).
    LaunchedEffect(Unit) { viewModel.refresh() }
    // El recorrido arranca una vez cargada la pantalla, si nunca se vio.
    LaunchedEffect(state.isLoading) {
        // The effect reruns whenever isLoading changes, but starts the tour only when loading is
        // done and the tour is not marked seen; once markSeen has run, later changes do nothing.
        if (!state.isLoading && !tourViewModel.isSeen(SellerTours.TOUR_MI_TIENDA)) tour.start(SellerTours.miTienda)
    }
    // "Ver de nuevo" desde Aprendé a vender.
    LaunchedEffect(pendingTour) {
        // The request is cleared before starting, so when pending changes again the effect reruns
        // but the condition is false and the tour is not started twice.
        if (pendingTour == SellerTours.TOUR_MI_TIENDA) {
            // Clearing the request before starting means only one replay comes from each request.
            tourViewModel.consumePending()
            tour.start(SellerTours.miTienda)
        }
    }

    // background is applied before the inner padding, so the background color also fills the area
    // under the bars.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(innerPadding),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The hero is always the first item and is registered as the T_HERO tour target through
        // its modifier.
        item { StoreHero(state, onEditProfile, Modifier.tourTarget(tour, SellerTours.T_HERO)) }

        if (state.needsPayoutInfo) {
            item {
                // Besides the main action to edit the profile, this notice offers a second button
                // that opens the payment guide.
                NoticeCard(
                    text = "Completá tus datos de cobro para recibir el pago de tus ventas.",
                    action = "Completar",
                    onAction = onEditProfile,
                    secondaryAction = "¿Cómo cobro?",
                    onSecondary = { onSellerGuide(SellerGuides.GUIDE_PAYMENT) },
                )
            }
        }
        if (state.walletBlocked) {
            item {
                // walletDebt arrives as a positive amount; the view model turns a negative balance
                // into it and uses 0.0 otherwise.
                NoticeCard(
                    text = "Tu billetera está bloqueada: debés ${formatBs(state.walletDebt)} de comisiones.",
                    action = "Ver billetera",
                    onAction = onMiBilletera,
                )
            }
        }

        // Vitrina sin productos: el tip lleva a la guía de publicar.
        if (!state.isLoading && state.productCount == 0) {
            // The tip receives onSellerGuide, so tapping it opens a guide through the same
            // callback the notices use.
            item { ContextualTip(LearnTips.EMPTY_STORE, onSellerGuide) }
        }

        item {
            // Chip taps go to setPeriod, which recomputes the stats from the orders already loaded
            // without fetching again.
            SalesPanel(
                stats = state.dashStats,
                period = state.period,
                onPeriod = viewModel::setPeriod,
                onSeeStats = onSellerStats,
            )
        }

        item {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The three tiles share the width equally; each passes a fixed filter key, and
                // their counts come from refresh: confirmed orders, preparing orders, and any
                // order whose disputeStatus is not "none".
                PendingTile("Por preparar", state.toPrepare, Modifier.weight(1f)) { onDashboardFilter("prepare") }
                PendingTile("Por enviar", state.toShip, Modifier.weight(1f)) { onDashboardFilter("ship") }
                PendingTile("Reclamos", state.claims, Modifier.weight(1f)) { onDashboardFilter("claims") }
            }
        }

        item {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Three of the four actions are tour targets; Productos has none, and only
                // Mensajes passes a badge.
                QuickAction(Icons.Outlined.AddCircleOutline, "Publicar", Modifier.weight(1f).tourTarget(tour, SellerTours.T_PUBLISH), onClick = onPublishProduct)
                QuickAction(Icons.AutoMirrored.Outlined.ReceiptLong, "Ventas", Modifier.weight(1f).tourTarget(tour, SellerTours.T_ORDERS), onClick = onArtisanDashboard)
                // The badge is the count of chats whose last message is newer than the local read
                // mark and was not sent by the seller.
                QuickAction(Icons.Outlined.ChatBubbleOutline, "Mensajes", Modifier.weight(1f).tourTarget(tour, SellerTours.T_MESSAGES), badge = state.unreadMessages, onClick = onChatList)
                QuickAction(Icons.Outlined.Inventory2, "Productos", Modifier.weight(1f), onClick = onBuyerCRM)
            }
        }

        // Without recent products the heading and the row are both left out; the view model keeps
        // at most six.
        if (state.recentProducts.isNotEmpty()) {
            item { SectionTitleText("Tus productos") }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Keying by id keeps each card's state tied to its product when the list
                    // changes order.
                    items(state.recentProducts, key = { it.id }) { product ->
                        Column(
                            modifier = Modifier
                                .width(120.dp)
                                .bounceClick { onProductDetail(product.id) },
                        ) {
                            // clip comes before background, so the placeholder color behind a
                            // loading image also has rounded corners.
                            AsyncImage(
                                model = product.imageUrl,
                                contentDescription = product.name,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .size(120.dp)
                                    .clip(RoundedCornerShape(Dimens.radiusInput))
                                    .background(surfaceContainerLow),
                            )
                            Text(product.name, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // The price is printed raw after "Bs." instead of going through
                            // formatBs like the other amounts.
                            Text("Bs. ${product.priceBs}", style = MaterialTheme.typography.labelMedium, color = primary, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        item { SectionTitleText("Gestión de tienda") }
        item {
            // Each row is a plain navigation callback with no state of its own.
            DetailCard {
                ManageRow(Icons.Outlined.Palette, "Personalizar tienda", onStoreCustomization)
                ManageRow(Icons.Outlined.AccountBalanceWallet, "Billetera", onMiBilletera)
                ManageRow(Icons.Outlined.LocalOffer, "Cupones", onCoupons)
                ManageRow(Icons.Outlined.BarChart, "Estadísticas", onSellerStats)
                ManageRow(Icons.Outlined.School, "Aprendé a vender", onSellerLearn)
            }
        }
    }

    // Drawn after the list so it sits on top; finishing marks the tour seen, so the isLoading
    // effect will not start it again.
    TourOverlay(tour, onFinish = { tourViewModel.markSeen(SellerTours.TOUR_MI_TIENDA) })
}

/**
 * The incoming modifier goes on the Surface, so the tour target covers the whole card.
 */
@Composable
private fun StoreHero(state: MiTiendaUiState, onEditProfile: () -> Unit, modifier: Modifier) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.radiusCard),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, surfaceContainerLow),
        shadowElevation = Dimens.elevationCard,
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(56.dp).clip(CircleShape).background(surfaceContainerLow),
                contentAlignment = Alignment.Center,
            ) {
                // A blank photoUrl shows a person icon instead of loading an image.
                if (state.photoUrl.isNotBlank()) {
                    AsyncImage(state.photoUrl, "Tu foto", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    Icon(Icons.Outlined.Person, null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                // A blank name falls back to "Mi tienda", so the title is never empty.
                Text(
                    state.artisanName.ifBlank { "Mi tienda" },
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.ExtraBold,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (state.isVerified) {
                        Icon(Icons.Outlined.Verified, null, tint = secondary, modifier = Modifier.size(14.dp))
                        Spacer(Modifier.width(4.dp))
                    }
                    Text(
                        if (state.isVerified) "Vendedor verificado" else "Verificación pendiente",
                        style = MaterialTheme.typography.labelMedium,
                        color = if (state.isVerified) secondary else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // A null rating drops the suffix; otherwise it is one decimal in the default
                // locale, so 12 products with a rating of 4.26 give "12 productos · ★ 4.3".
                Text(
                    "${state.productCount} productos" +
                        (state.rating?.let { " · ★ %.1f".format(it) } ?: ""),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            IconButton(onClick = onEditProfile) {
                Icon(Icons.Outlined.Edit, contentDescription = "Editar perfil")
            }
        }
    }
}

/**
 * The second button appears only when secondaryAction is given; onSecondary defaults to a no-op
 * for cards with one action.
 */
@Composable
private fun NoticeCard(
    text: String,
    action: String,
    onAction: () -> Unit,
    secondaryAction: String? = null,
    onSecondary: () -> Unit = {},
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.radiusCard),
        color = MaterialTheme.colorScheme.errorContainer,
    ) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.WarningAmber, null, tint = MaterialTheme.colorScheme.onErrorContainer)
                Spacer(Modifier.width(10.dp))
                Text(text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onErrorContainer)
            }
            // Buttons are aligned to the end of the card, with the secondary one placed before the
            // main action.
            Row(Modifier.align(Alignment.End)) {
                if (secondaryAction != null) TextButton(onClick = onSecondary) { Text(secondaryAction) }
                TextButton(onClick = onAction) { Text(action, fontWeight = FontWeight.Bold) }
            }
        }
    }
}

/**
 * Stateless: every chip tap goes out through onPeriod, and the shown values come only from stats
 * and period.
 */
@Composable
private fun SalesPanel(
    stats: DashboardStats,
    period: DashPeriod,
    onPeriod: (DashPeriod) -> Unit,
    onSeeStats: () -> Unit,
) {
    DetailCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Tus ventas", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            TextButton(onClick = onSeeStats) { Text("Ver estadísticas") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per DashPeriod entry in declaration order; the one equal to period is shown
            // as selected.
            DashPeriod.entries.forEach { p ->
                FilterChip(
                    selected = p == period,
                    onClick = { onPeriod(p) },
                    label = { Text(p.label) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = primary.copy(alpha = 0.14f)),
                )
            }
        }
        Text(formatBs(stats.income), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
        // The singular form is used only for exactly 1, so zero reads as "0 ventas · 0 unidades".
        Text(
            "${stats.orderCount} ${if (stats.orderCount == 1) "venta" else "ventas"} · " +
                "${stats.unitsSold} ${if (stats.unitsSold == 1) "unidad" else "unidades"}",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // A null changePct hides the line; zero or more gets a plus and the secondary color, so 12
        // gives "+12%" and -5 gives "-5%" in the error color.
        stats.changePct?.let { pct ->
            Text(
                "${if (pct >= 0) "+" else ""}$pct% ${period.compareLabel}",
                style = MaterialTheme.typography.labelMedium,
                color = if (pct >= 0) secondary else MaterialTheme.colorScheme.error,
            )
        }
        // The no-sales text takes precedence, and StatBars is reached only with sales and a
        // non-empty list.
        if (!stats.hasSales) {
            Text("Todavía no hay ventas en este período.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else if (stats.bars.isNotEmpty()) {
            StatBars(stats.bars)
        }
    }
}

/** Barras proporcionales al mayor valor del período, con su etiqueta debajo. */
@Composable
internal fun StatBars(bars: List<StatBar>) {
    // maxOf throws on an empty list, so callers pass at least one bar; a largest value of zero or
    // less falls back to 1.0 to avoid dividing by zero.
    val max = bars.maxOf { it.value }.takeIf { it > 0 } ?: 1.0
    Row(
        modifier = Modifier.fillMaxWidth().height(96.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        bars.forEach { bar ->
            Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally) {
                // Height is value/max, at least 0.02, times 0.8 of the 96dp row. With max 200, a
                // value of 50 gives 0.25 × 0.8 = 0.2, about 19dp, while zero still shows a 0.016
                // sliver.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight((bar.value / max).toFloat().coerceAtLeast(0.02f) * 0.8f)
                        .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                        .background(primary),
                )
                // Bars without a label skip the text, so they sit directly on the bottom edge.
                if (bar.label.isNotEmpty()) Text(bar.label, style = MaterialTheme.typography.labelSmall, maxLines = 1)
            }
        }
    }
}

/**
 * A count above zero is highlighted in the primary color; zero uses the normal text color.
 */
@Composable
private fun PendingTile(label: String, count: Int, modifier: Modifier, onClick: () -> Unit) {
    Surface(
        modifier = modifier.bounceClick(onClick = onClick),
        shape = RoundedCornerShape(Dimens.radiusCard),
        color = surfaceContainerLow,
    ) {
        Column(Modifier.padding(12.dp)) {
            Text("$count", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.ExtraBold,
                color = if (count > 0) primary else MaterialTheme.colorScheme.onSurface)
            Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * badge defaults to 0, which draws no badge.
 */
@Composable
private fun QuickAction(icon: ImageVector, label: String, modifier: Modifier, badge: Int = 0, onClick: () -> Unit) {
    Surface(
        modifier = modifier.bounceClick(onClick = onClick),
        shape = RoundedCornerShape(Dimens.radiusCard),
        color = surfaceContainerLow,
    ) {
        Column(Modifier.padding(vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Box {
                Icon(icon, null, tint = primary)
                if (badge > 0) {
                    // The start padding comes before the background, so the 14dp gap stays
                    // transparent and pushes the red pill to the right of the icon's corner.
                    Text(
                        "$badge",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onError,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(start = 14.dp)
                            .background(MaterialTheme.colorScheme.error, CircleShape)
                            .padding(horizontal = 5.dp),
                    )
                }
            }
            Text(label, style = MaterialTheme.typography.labelMedium, maxLines = 1)
        }
    }
}

/**
 * bounceClick comes before the padding, so the vertical padding is also part of the clickable
 * area.
 */
@Composable
private fun ManageRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .bounceClick(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = secondary)
        Spacer(Modifier.width(12.dp))
        Text(label, style = MaterialTheme.typography.bodyLarge)
    }
}
