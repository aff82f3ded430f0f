package com.teldenor.marketplace.ui.learn.tour

/**
 * Un paso del recorrido guiado. [targetKey] identifica el elemento en pantalla a resaltar;
 * `null` = paso sin objetivo (paso informativo).
 */
data class TourStep(
    val targetKey: String?,
    val title: String,
    val body: String,
)
