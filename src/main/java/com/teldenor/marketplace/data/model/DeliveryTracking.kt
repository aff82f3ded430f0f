package com.teldenor.marketplace.data.model

/**
 * Live GPS tracking of a delivery: the tracked position ([lat]/[lng]) with its
 * [accuracy], whether it has [arrived], and an optional second point
 * ([mpLat]/[mpLng]).
 */
data class DeliveryTracking(
    val active: Boolean = false,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val accuracy: Double = 0.0,
    val arrived: Boolean = false,
    val mpLat: Double? = null,
    val mpLng: Double? = null,
    /** Epoch millis; 0 when unknown. */
    val updatedAt: Long = 0L,
    val geofenceRadiusM: Int = 100
) {
    /** True when the last update is known and less than 45 seconds old. */
    fun isFresh(nowMs: Long = System.currentTimeMillis()): Boolean =
        updatedAt > 0 && nowMs - updatedAt < 45_000
}
