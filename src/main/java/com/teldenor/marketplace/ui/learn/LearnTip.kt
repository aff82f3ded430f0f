package com.teldenor.marketplace.ui.learn

import androidx.compose.ui.graphics.vector.ImageVector

/** Un tip candidato: qué decir, qué ícono, y a qué guía llevar. */
data class LearnTip(
    val id: String,              // estable → dismissal persistente
    val message: String,
    val icon: ImageVector,
    val guideId: String,
    val cta: String = "Ver la guía",
)
