/*
 * Describes an artisan: id, name, city and photoUrl must be given, and every other field defaults
 * to empty, false or zero.
 */
package com.teldenor.marketplace.data.model

data class Artisan(
    val id: String,
    val name: String,
    val city: String,
    val photoUrl: String,
    val title: String = "",
    val yearsExperience: Int = 0,
    val verified: Boolean = false,
    val attentionHours: String = "",
    val salesTotal: Int = 0,
    val reviewsTotal: Int = 0,
    val ratingAvg: Double = 0.0,
)
