/*
 * Holds one marketplace product listing as an immutable value, where id, name, category, city,
 * priceBs and imageUrl are required and every other field has a default, so a listing can be built
 * from those six alone.
 */
package com.teldenor.marketplace.data.model

/**
 * Being a data class, it compares, hashes and copies by all constructor fields; distanceKm and
 * artisan default to null, while lat and lng default to 0.0.
 */
data class Product(
    val id: String,
    val name: String,
    val category: String,
    val hashtags: List<String> = emptyList(),
    val city: String,
    val zona: String = "",
    val deliveryOptions: List<String> = emptyList(),
    val collection: String = "",
    val variantLabel: String = "",
    val variantOptions: List<String> = emptyList(),
    val variantMatrix: String = "",
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val mapsLink: String = "",
    val priceBs: Int,
    val imageUrl: String,
    val isFeatured: Boolean = false,
    val additionalImages: List<String> = emptyList(),
    val description: String = "",
    val rating: Double = 0.0,
    val reviewCount: Int = 0,
    val stock: Int = 0,
    val salesCount: Int = 0,
    val favoritesCount: Int = 0,
    val views: Int = 0,
    val artisanPaused: Boolean = false,
    val distanceKm: Double? = null,
    val artisan: Artisan? = null
)
