/*
 * Immutable record of one business where only rubro, rubroLabel, slug and name are required, so
 * callers may omit every other field.
 */
package com.teldenor.marketplace.data.model

/**
 * lat, lng, ratingAvg and distanceKm default to null, while ratingCount and productsCount default
 * to zero.
 */
data class CercaBusiness(
    val rubro: String,
    val rubroLabel: String,
    val slug: String,
    val name: String,
    val tagline: String = "",
    val description: String = "",
    val logo: String = "",
    val cover: String = "",
    val color: String = "",
    val whatsapp: String = "",
    val address: String = "",
    val hoursText: String = "",
    val lat: Double? = null,
    val lng: Double? = null,
    val ratingAvg: Double? = null,
    val ratingCount: Int = 0,
    val url: String = "",
    val verb: String = "",
    val distanceKm: Double? = null,
    val productsCount: Int = 0
)
