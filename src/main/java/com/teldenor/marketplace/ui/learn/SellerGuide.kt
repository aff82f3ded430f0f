package com.teldenor.marketplace.ui.learn

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Modelo de una guía para vendedores: resumen, ícono, pasos y video opcional.
 */
data class SellerGuide(
    val id: String,              // estable: referenciado por LearnTip.guideId
    val title: String,
    val summary: String,
    val icon: ImageVector,
    val steps: List<GuideStep>,
    val videoUrl: String? = null,
)
