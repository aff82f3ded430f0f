/*
 * Immutable snapshot of what the tracking map shows: optional seller, buyer and meeting-point
 * coordinates, buyer accuracy, route points and integer camera-command fields.
 */
package com.teldenor.marketplace.ui.tracking

/**
 * Null coordinates mean unknown; the geofence radius defaults to 100.
 */
data class TrackingMapState(
    val sellerLat: Double? = null,
    val sellerLng: Double? = null,
    val buyerLat: Double? = null,
    val buyerLng: Double? = null,
    val buyerAccuracyM: Double = 0.0,
    val buyerApproximate: Boolean = false,
    val mpLat: Double? = null,
    val mpLng: Double? = null,
    val geofenceRadiusM: Int = 100,
    val routePoints: List<Pair<Double, Double>> = emptyList(),
    val recenterAllSignal: Int = 0,
    val centerOnBuyerSignal: Int = 0,
    val zoomInSignal: Int = 0,
    val zoomOutSignal: Int = 0,
)
