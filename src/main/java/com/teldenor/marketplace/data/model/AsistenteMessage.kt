/*
 * Pairs a role and text with product results, empty by default.
 */
package com.teldenor.marketplace.data.model

data class AsistenteMessage(
    val role: String,
    val text: String,
    val products: List<AsistenteProduct> = emptyList(),
)
