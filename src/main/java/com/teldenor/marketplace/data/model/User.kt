/*
 * Plain user profile record; optional profile fields default to empty strings.
 */
package com.teldenor.marketplace.data.model

data class User(
    val uid: String,
    val nombre: String,
    val email: String,
    val tipo: String,
    val ciudad: String = "",
    val fotoUrl: String = "",
    val bio: String = ""
)
