/*
 * Plain immutable record of a charge's amount, title, product, delivery method and detail.
 */
package com.teldenor.marketplace.data.model

data class CobroPayload(
    val amount: Int,
    val title: String,
    val productId: String,
    val deliveryMethod: String,
    val detail: String
)
