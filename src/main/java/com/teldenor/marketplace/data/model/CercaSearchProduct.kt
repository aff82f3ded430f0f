/*
 * A product search hit keyed by id, with defaulted price, photo and seller.
 */
package com.teldenor.marketplace.data.model

data class CercaSearchProduct(
    val productId: String,
    val name: String,
    val price: Double = 0.0,
    val photo: String = "",
    val sellerName: String = ""
)
