/*
 * Pairs a Product with its quantity and an Int subtotalBs, and hasAgreedPrice defaults false.
 */
package com.teldenor.marketplace.data.model

data class CartItemWithProduct(
    val product: Product,
    val quantity: Int,
    val subtotalBs: Int,
    val hasAgreedPrice: Boolean = false,
    val variant: String = ""
)
