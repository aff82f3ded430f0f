package com.teldenor.marketplace.ui.components

/** Un logro que se festeja una sola vez (id) con el overlay de celebración. */
data class Celebration(
    val id: String,
    val emoji: String,
    val title: String,
    val message: String,
    val buttonText: String = "¡Genial!"
)
