/*
 * Holds a product's name, unit count and per-unit price.
 */
package com.teldenor.marketplace.ui.artisan

data class TopProduct(
    val name: String,
    val units: Int,
    val unitPrice: Double
)
