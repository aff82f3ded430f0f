/*
 * Immutable value holding one product's display data, with priceBs kept as a Double.
 */
package com.teldenor.marketplace.data.model

data class AsistenteProduct(
    val id: String,
    val name: String,
    val priceBs: Double,
    val imageUrl: String,
    val sellerName: String
)
