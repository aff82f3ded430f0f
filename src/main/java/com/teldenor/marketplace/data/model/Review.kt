/*
 * Holds one user's review of a product; every field has a default, and createdAt defaults to the
 * time of construction in milliseconds.
 */
package com.teldenor.marketplace.data.model

data class Review(
    val id: String = "",
    val productId: String = "",
    val userId: String = "",
    val userName: String = "",
    val rating: Int = 5,
    val comment: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val verified: Boolean = false
)
