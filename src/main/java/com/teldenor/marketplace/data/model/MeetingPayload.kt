/*
 * Mirrors MeetingPoint's fields without defaults; only the coordinates may be null.
 */
package com.teldenor.marketplace.data.model

data class MeetingPayload(
    val place: String,
    val lat: Double?,
    val lng: Double?,
    val whenText: String,
    val note: String
)
