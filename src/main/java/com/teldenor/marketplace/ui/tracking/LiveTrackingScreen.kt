/*
 * Drives the live order-tracking screen from LiveTrackingViewModel's uiState, which carries the
 * order, the seller's tracking fix, the route, the stage, the distance and error flags. On each
 * recomposition the screen folds that state, the buyer's last known location and local UI flags
 * into a TrackingMapState for TrackingMapView. It also draws a bottom sheet with the stage title,
 * the distance, freshness warnings and the stage-specific actions from OrderStatusAnimatedContent.
 * The map buttons work by incrementing integer counters carried in the map state. The onboarding
 * and cancel dialogs are drawn after the Scaffold, and the cancel dialog is opened through a
 * MutableState shared with the sheet content.
 */
package com.teldenor.marketplace.ui.tracking

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CenterFocusStrong
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import java.util.Locale

/** Verde de "entregado" (botón de confirmar y tilde final). */
internal val GreenDone = Color(0xFF2E7D32)

/** Seguimiento en vivo del pedido: mapa con vendedor, punto de encuentro y comprador. */
@Composable
fun LiveTrackingScreen(
    onBack: () -> Unit,
    onOpenChat: (productId: String, artisanId: String) -> Unit,
    onReview: (productId: String) -> Unit,
    viewModel: LiveTrackingViewModel = hiltViewModel()
) {
    // The whole screen is driven by this one state object: order, tracking, stage, distance, route
    // and error flags are all read from it.
    val state by viewModel.uiState.collectAsState()
    // The check below compares with == true, so only a true value opens the onboarding dialog.
    val showOnboarding by viewModel.showOnboarding.collectAsState()
    val context = LocalContext.current
    // Kept as a MutableState object rather than a delegate, because this same instance is handed
    // to OrderStatusAnimatedContent, which can open the cancel dialog drawn at the end of this
    // function. rememberSaveable keeps the dialog open across configuration changes.
    val showCancelDialog = rememberSaveable { mutableStateOf(false) }
    // True shows the buyer as an exact point; the map receives the negation as buyerApproximate.
    var exactMode by rememberSaveable { mutableStateOf(true) }
    // These counters act as one-shot signals: each button press increments one, so the map state
    // carries a new value even on a repeated press. They use plain remember, so they start again
    // at 0 when the screen is recreated.
    var recenter by remember { mutableIntStateOf(0) }
    var centerBuyer by remember { mutableIntStateOf(0) }
    var zoomIn by remember { mutableIntStateOf(0) }
    var zoomOut by remember { mutableIntStateOf(0) }

    // The buyer's dot comes from the last fix the system has; without permission it is left out.
    val hasLocationPermission = remember {
        // Either fine or coarse location permission is enough. The check runs once, when the
        // screen enters composition, because this remember has no key.
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
    // Keyed on the permission flag, so the system is asked for a cached fix only when permission
    // is held. Otherwise buyer stays null, which also hides the my-location button below.
    val buyer = remember(hasLocationPermission) { if (hasLocationPermission) lastKnownLocation(context) else null }

    val order = state.order
    val t = state.tracking
    // The seller is shown only while tracking is active and the fix is not exactly 0.0, 0.0. An
    // active fix at lat 0.0 and lng 0.0 is treated as no position and gives null seller
    // coordinates.
    val sellerShown = t.active && !(t.lat == 0.0 && t.lng == 0.0)
    // Rebuilt on every recomposition. The meeting point comes from the tracking data when present
    // and falls back to the order's meeting point. buyerAccuracyM is 0.0 when there is no buyer
    // fix.
    val mapState = TrackingMapState(
        sellerLat = if (sellerShown) t.lat else null,
        sellerLng = if (sellerShown) t.lng else null,
        buyerLat = buyer?.latitude,
        buyerLng = buyer?.longitude,
        buyerAccuracyM = buyer?.accuracy?.toDouble() ?: 0.0,
        buyerApproximate = !exactMode,
        mpLat = t.mpLat ?: order?.meetingPoint?.lat,
        mpLng = t.mpLng ?: order?.meetingPoint?.lng,
        geofenceRadiusM = t.geofenceRadiusM,
        routePoints = state.routePoints,
        recenterAllSignal = recenter,
        centerOnBuyerSignal = centerBuyer,
        zoomInSignal = zoomIn,
        zoomOutSignal = zoomOut,
    )
    // Prefers the first item that has an artisanId, since chat needs one. If no item has one, the
    // first item is used, which still allows a review but makes the chat action do nothing.
    val firstItem = order?.items?.firstOrNull { it.artisanId != null } ?: order?.items?.firstOrNull()

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Seguimiento en vivo") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { padding ->
        if (order == null) {
            // Without an order, the body shows either the loading spinner or the error with a
            // retry button, depending on isLoading.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                if (state.isLoading) {
                    CircularProgressIndicator(color = primary)
                } else {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Uses the view model's error message when there is one, otherwise a
                        // generic text.
                        Text(state.errorMessage ?: "No se pudo cargar el pedido", color = MaterialTheme.colorScheme.onSurfaceVariant)
                        TextButton(onClick = viewModel::loadOrder) { Text("Reintentar") }
                    }
                }
            }
            // Ends the Scaffold content here, so the map and the sheet below are only built once
            // the order is non-null.
            return@Scaffold
        }
        Column(Modifier.fillMaxSize().padding(padding)) {
            // weight(1f) gives the map all the height the bottom sheet does not take.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                TrackingMapView(mapState, Modifier.fillMaxSize())
                Column(
                    modifier = Modifier.align(Alignment.CenterEnd).padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each map button only increments its counter, and the map state built above
                    // carries the new value to TrackingMapView.
                    SmallFloatingActionButton(onClick = { recenter++ }) { Icon(Icons.Filled.CenterFocusStrong, "Ver todo") }
                    if (buyer != null) {
                        // Shown only when there is a buyer fix, so centering on the buyer always
                        // has a location to use.
                        SmallFloatingActionButton(onClick = { centerBuyer++ }) { Icon(Icons.Filled.MyLocation, "Mi ubicación") }
                    }
                    SmallFloatingActionButton(onClick = { zoomIn++ }) { Icon(Icons.Filled.Add, "Acercar") }
                    SmallFloatingActionButton(onClick = { zoomOut++ }) { Icon(Icons.Filled.Remove, "Alejar") }
                }
            }
            Surface(
                shape = RoundedCornerShape(topStart = Dimens.radiusSheet, topEnd = Dimens.radiusSheet),
                shadowElevation = 8.dp
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        stageTitle(state.stage),
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                    )
                    val km = state.distanceKm
                    // The distance appears only while the stage is EN_CAMINO and a distance is
                    // known, and the ETA part is added only when etaMinutes is set. With km 2.36
                    // and an ETA of 7 the line reads "A 2,4 km · 7 min": the Spanish locale gives
                    // the decimal comma and %.1f keeps one decimal.
                    if (km != null && state.stage == TrackingStage.EN_CAMINO) {
                        val eta = state.etaMinutes?.let { " · $it min" }.orEmpty()
                        Text(
                            "A ${String.format(Locale("es"), "%.1f", km)} km$eta",
                            style = MaterialTheme.typography.titleMedium,
                            color = primary
                        )
                    }
                    // A tracking error takes precedence. The stale-position notice shows only when
                    // there is no error, tracking is active and isFresh() returns false.
                    if (state.trackingError) {
                        Text(
                            "No se pudo actualizar la ubicación del vendedor.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.error
                        )
                    } else if (t.active && !t.isFresh()) {
                        Text(
                            "La última ubicación del vendedor es de hace un rato.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    AnimatedVisibility(visible = true) {
                        // The call's result is invoked with this AnimatedVisibility scope as its
                        // argument. onCall opens the dialer with a tel: URI, since ACTION_DIAL
                        // does not place the call itself, and runCatching swallows a failure such
                        // as having no app to handle it. onWriteReview and onChat do nothing when
                        // firstItem is null, and chat also requires that item's artisanId.
                        OrderStatusAnimatedContent(
                            state = state,
                            stage = state.stage,
                            hasLocationPermission = hasLocationPermission,
                            onConfirmDelivered = viewModel::confirmDelivered,
                            onWriteReview = { firstItem?.let { onReview(it.productId) } },
                            onCall = { phone ->
                                runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
                            },
                            onChat = { firstItem?.let { item -> item.artisanId?.let { onOpenChat(item.productId, it) } } },
                            showCancelDialog = showCancelDialog,
                            exactMode = exactMode,
                            onModeChange = { exactMode = it },
                        )(this)
                    }
                }
            }
        }
    }

    // Drawn after the Scaffold so it sits above the screen. Both dismissing the dialog and
    // pressing its button call dismissOnboarding.
    if (showOnboarding == true) {
        AlertDialog(
            onDismissRequest = viewModel::dismissOnboarding,
            title = { Text("Seguí tu pedido en vivo") },
            text = {
                Text(
                    "Cuando el vendedor sale, ves en el mapa dónde está, cuánto le falta y el punto de encuentro. " +
                        "Al llegar, confirmá la entrega desde acá."
                )
            },
            confirmButton = { TextButton(onClick = viewModel::dismissOnboarding) { Text("Entendido") } }
        )
    }
    // The reason state lives inside this branch, so closing the dialog drops it and reopening
    // starts with an empty field. It still survives configuration changes while the dialog stays
    // open.
    if (showCancelDialog.value) {
        var reason by rememberSaveable { mutableStateOf("") }
        // Confirming closes the dialog first and then calls cancelOrder with the trimmed reason,
        // so an untouched field sends an empty string. "Volver" and a tap outside the dialog only
        // close it.
        AlertDialog(
            onDismissRequest = { showCancelDialog.value = false },
            title = { Text("¿Cancelar el pedido?") },
            text = {
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    label = { Text("Motivo (opcional)") },
                    minLines = 2,
                    shape = RoundedCornerShape(Dimens.radiusInput),
                    modifier = Modifier.fillMaxWidth()
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    showCancelDialog.value = false
                    viewModel.cancelOrder(reason.trim())
                }) { Text("Sí, cancelar", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { showCancelDialog.value = false }) { Text("Volver") } }
        )
    }
}

/** Cierre del seguimiento: el pedido llegó y se invita a calificar. */
@Composable
internal fun DeliveredRatingBlock(onWriteReview: () -> Unit) {
    // A centered column with a green check badge, an invitation text and a full-width button that
    // calls onWriteReview; the caller decides which product gets reviewed.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Surface(shape = CircleShape, color = GreenDone, modifier = Modifier.size(48.dp)) {
            Box(contentAlignment = Alignment.Center) {
                Text("✓", color = Color.White, style = MaterialTheme.typography.titleLarge)
            }
        }
        Text(
            "¿Qué te pareció tu compra? Tu reseña ayuda a otros compradores y al vendedor.",
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(4.dp))
        Button(
            onClick = onWriteReview,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Dimens.radiusPill),
            colors = ButtonDefaults.buttonColors(containerColor = primary)
        ) {
            Icon(Icons.Outlined.StarOutline, contentDescription = null)
            Spacer(Modifier.size(8.dp))
            Text("Calificar", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The when has no else branch, so the compiler requires a title for every stage.
 */
private fun stageTitle(stage: TrackingStage): String = when (stage) {
    TrackingStage.PREPARACION -> "Preparando tu pedido"
    TrackingStage.EN_CAMINO -> "El vendedor va en camino"
    TrackingStage.PUNTO_ENCUENTRO -> "El vendedor llegó al punto de encuentro"
    TrackingStage.ENTREGADO -> "¡Pedido entregado!"
}

// Best of the last fixes the system already holds; no new request is started.
@SuppressLint("MissingPermission")
private fun lastKnownLocation(context: Context): Location? = runCatching {
    // Any failure, including a failed cast of the system service or a permission error, makes
    // runCatching return null.
    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Asks only enabled providers, drops those with no cached fix, and keeps the newest fix by
    // time. When no provider has a cached fix, the result is null.
    lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
}.getOrNull()
