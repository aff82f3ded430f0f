/*
 * Names a product by id with a quantity, and variant defaults to empty.
 */
package com.teldenor.marketplace.data.model

data class CartItem(
    val productId: String,
    val quantity: Int,
    val variant: String = ""
)
