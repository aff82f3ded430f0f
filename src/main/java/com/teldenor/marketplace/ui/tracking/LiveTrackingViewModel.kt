/*
 * Shows a live delivery-tracking screen for a single order. It loads the order from the repository
 * and polls delivery tracking every 3 s until the order is delivered or cancelled. Each result is
 * merged into one StateFlow of UI state, and the stage is derived from the latest order and
 * tracking. When the courier has moved far enough, a driving route to the meeting point is fetched
 * from the public OSRM service for the map and ETA. Onboarding visibility is read from preferences
 * separately and stays null until known.
 */
package com.teldenor.marketplace.ui.tracking

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.DeliveryTracking
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.util.TrackingPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@HiltViewModel
class LiveTrackingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
    private val trackingPreferences: TrackingPreferences
) : ViewModel() {

    /**
     * Throws IllegalStateException if the navigation arguments carry no "orderId", so the screen
     * cannot start without one.
     */
    private val orderId: String = checkNotNull(savedStateHandle["orderId"])

    private val _uiState = MutableStateFlow(LiveTrackingUiState())
    val uiState: StateFlow<LiveTrackingUiState> = _uiState.asStateFlow()

    /** null = no determinado aún; true/false una vez leídas las preferencias */
    private val _showOnboarding = MutableStateFlow<Boolean?>(null)
    val showOnboarding: StateFlow<Boolean?> = _showOnboarding.asStateFlow()

    private var lastRouteOrigin: Pair<Double, Double>? = null
    private var sellerProfileLoaded = false

    /**
     * loadOrder and startPolling each launch their own coroutine, so the first order load and the
     * first tracking refresh may finish in either order.
     */
    init {
        loadOrder()
        startPolling()
        // Leer onboarding DESPUÉS de que el constructor termine de asignar _showOnboarding
        viewModelScope.launch {
            // The flow holds whether onboarding was seen, so it is negated: not yet seen gives
            // true, which shows onboarding.
            _showOnboarding.value = !trackingPreferences.seenOnboarding().first()
        }
    }

    fun dismissOnboarding() {
        // The flag is cleared at once so the UI hides onboarding without waiting for the
        // preference write to finish.
        _showOnboarding.value = false
        viewModelScope.launch { trackingPreferences.markOnboardingSeen() }
    }

    fun loadOrder() {
        viewModelScope.launch {
            orderRepository.getOrderById(orderId)
                .onSuccess { order ->
                    _uiState.value = _uiState.value.copy(
                        order = order,
                        stage = deriveStage(order, _uiState.value.tracking),
                        sellerName = order.items.firstOrNull()?.artisanName ?: "",
                        isLoading = false,
                        errorMessage = null
                    )
                    loadSellerProfile(order)
                }
                .onFailure {
                    // Errors only surface before any order has loaded; a failed periodic reload
                    // keeps the last good order on screen.
                    if (_uiState.value.order == null)
                        _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = it.message)
                }
        }
    }

    // ── Seller profile ────────────────────────────────────────────────────────

    private fun loadSellerProfile(order: Order) {
        // Polling calls loadOrder about every 9 s, and this guard limits the profile request to
        // one.
        if (sellerProfileLoaded) return
        // Leaves the flag unset when there are no items, so a later reload can still try.
        val artisanId = order.items.firstOrNull()?.artisanId ?: return
        // The flag is set before the request, so a failed profile fetch is not repeated.
        sellerProfileLoaded = true
        viewModelScope.launch {
            runCatching { orderRepository.getArtisanProfile(artisanId) }
                .onSuccess { profile ->
                    _uiState.value = _uiState.value.copy(sellerProfile = profile)
                }
        }
    }

    // ── Polling ───────────────────────────────────────────────────────────────

    private fun startPolling() {
        viewModelScope.launch {
            // tick % 3 == 2 holds at ticks 2, 5, 8 and so on, which is every third pass. With 3 s
            // delays, that reloads the order roughly every 9 s.
            var tick = 0
            refreshTracking()
            while (true) {
                // Recargar la orden cada 3 ticks (~9 s)
                if (tick % 3 == 2) loadOrder()
                tick++
                val status = _uiState.value.order?.orderStatus
                // The status comes from the cached state, so the loop stops on the first pass
                // after a reload shows a final status. A null order keeps it polling.
                if (status == "delivered" || status == "cancelled") break
                delay(3000)
                refreshTracking()
            }
        }
    }

    private suspend fun refreshTracking() {
        orderRepository.getDeliveryTracking(orderId)
            .onSuccess { tracking ->
                _uiState.value = _uiState.value.copy(
                    tracking = tracking,
                    stage = deriveStage(_uiState.value.order, tracking),
                    trackingError = false
                )
                maybeRecalcRoute(tracking)
            }
            .onFailure {
                _uiState.value = _uiState.value.copy(trackingError = true)
            }
    }

    /**
     * Checks are made in priority order. Example: tracking inactive with status "shipped" skips
     * PREPARACION and yields EN_CAMINO.
     */
    private fun deriveStage(order: Order?, t: DeliveryTracking): TrackingStage {
        return when {
            order?.orderStatus == "delivered" -> TrackingStage.ENTREGADO
            t.arrived                         -> TrackingStage.PUNTO_ENCUENTRO
            !t.active && order?.orderStatus != "shipped" -> TrackingStage.PREPARACION
            else                              -> TrackingStage.EN_CAMINO
        }
    }

    fun confirmDelivered() {
        viewModelScope.launch {
            // The update's result is not checked; the reload shows whatever status the server now
            // holds.
            orderRepository.updateOrderStatus(orderId, "delivered")
            loadOrder()
        }
    }

    fun cancelOrder(reason: String) {
        viewModelScope.launch {
            orderRepository.updateOrderStatus(orderId, "cancelled", cancelReason = reason)
            loadOrder()
        }
    }

    // ── Route (OSRM) ──────────────────────────────────────────────────────────

    private fun maybeRecalcRoute(t: DeliveryTracking) {
        val mpLat = t.mpLat ?: return
        val mpLng = t.mpLng ?: return
        // Coordinates of 0,0 are treated as no position fix yet.
        if (!t.active || (t.lat == 0.0 && t.lng == 0.0)) return

        val origin = lastRouteOrigin
        // Recalculates only after at least 40 m of movement. The origin is stored before fetching,
        // so a failed fetch waits for the next 40 m.
        if (origin != null && haversineMeters(origin.first, origin.second, t.lat, t.lng) < 40.0) return
        lastRouteOrigin = t.lat to t.lng

        viewModelScope.launch {
            val result = fetchOsrmRoute(t.lat, t.lng, mpLat, mpLng) ?: return@launch
            val (pts, durationSec, distanceM) = result
            // Example: a duration of 150 s gives 2.5 min, truncated to 2. A duration of 30 s gives
            // 0, raised to 1, so the ETA never shows zero.
            val etaMin = (durationSec / 60).toInt().coerceAtLeast(1)
            _uiState.value = _uiState.value.copy(
                routePoints = pts,
                etaMinutes  = etaMin,
                distanceKm  = distanceM / 1000.0
            )
        }
    }

    private suspend fun fetchOsrmRoute(
        fromLat: Double, fromLng: Double,
        toLat: Double,   toLng: Double
    ): Triple<List<Pair<Double, Double>>, Double, Double>? = withContext(Dispatchers.IO) {
        try {
            // The route path takes longitude before latitude for each point.
            val url = "${ROUTE_API}$fromLng,$fromLat;$toLng,$toLat?overview=full&geometries=geojson"
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 8_000; readTimeout = 8_000
                setRequestProperty("User-Agent", "artesanal-app")
            }
            try {
                // Any non-200 response, missing route or exception (timeouts included) yields
                // null, and the caller then leaves the route unchanged.
                if (conn.responseCode != 200) return@withContext null

                val json  = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                val route = json.optJSONArray("routes")?.optJSONObject(0) ?: return@withContext null
                val coords = route.getJSONObject("geometry").getJSONArray("coordinates")
                // GeoJSON points are [lng, lat], so they are swapped into lat-to-lng pairs here.
                val pts   = (0 until coords.length()).map { i ->
                    val c = coords.getJSONArray(i); c.getDouble(1) to c.getDouble(0)
                }
                Triple(pts, route.optDouble("duration", 0.0), route.optDouble("distance", 0.0))
            } finally { conn.disconnect() }
        } catch (_: Exception) { null }
    }

    companion object {
        private const val ROUTE_API = "https://router.project-osrm.org/route/v1/driving/"

        /**
         * Great-circle distance in meters on a sphere of mean Earth radius. Example: a latitude
         * change of 0.001° at the same longitude is about 111 m.
         */
        fun haversineMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val R    = 6_371_000.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a    = sin(dLat / 2) * sin(dLat / 2) +
                       cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                       sin(dLng / 2) * sin(dLng / 2)
            return 2 * R * asin(sqrt(a))
        }
    }
}
