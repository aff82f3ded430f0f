/*
 * Request payload for one ordered product line, with optional artisan and variant.
 */
package com.teldenor.marketplace.data.source.remote

data class OrderItemRequest(
    val productId:  String,
    val productName: String,
    val artisanId:  String?,
    val artisanName: String?,
    val quantity:   Int,
    val unitPrice:  Int,
    val variant:    String? = null,
)
