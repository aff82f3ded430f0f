package com.teldenor.marketplace.ui.tracking

import com.teldenor.marketplace.data.model.ArtisanPublicProfile
import com.teldenor.marketplace.data.model.DeliveryTracking
import com.teldenor.marketplace.data.model.Order

/** Seguimiento en vivo del pedido: el pedido, la posición del vendedor y la ruta al punto de encuentro. */
data class LiveTrackingUiState(
    val order: Order? = null,
    val tracking: DeliveryTracking = DeliveryTracking(),
    val stage: TrackingStage = TrackingStage.PREPARACION,
    val sellerName: String = "",
    val sellerProfile: ArtisanPublicProfile? = null,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val trackingError: Boolean = false,
    /** Ruta (lat, lng) del vendedor al punto de encuentro. */
    val routePoints: List<Pair<Double, Double>> = emptyList(),
    val etaMinutes: Int? = null,
    val distanceKm: Double? = null
)
