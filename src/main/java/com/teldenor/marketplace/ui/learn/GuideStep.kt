package com.teldenor.marketplace.ui.learn

/** Un paso de la guía. [tip] es un consejo opcional. */
data class GuideStep(
    val title: String,
    val body: String,
    val tip: String? = null,
)
