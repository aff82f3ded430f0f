/*
 * Carries a single required coordinate pair together with a text label.
 */
package com.teldenor.marketplace.data.model

data class LocationPayload(
    val lat: Double,
    val lng: Double,
    val label: String
)
