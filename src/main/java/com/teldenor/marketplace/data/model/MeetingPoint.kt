package com.teldenor.marketplace.data.model

/**
 * A meeting point: a place, optional coordinates, when to meet and a note.
 */
data class MeetingPoint(
    val place: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val whenText: String = "",   // free-text day/time
    val note: String = ""
)
