package com.teldenor.marketplace.ui.artisan

import androidx.compose.ui.graphics.vector.ImageVector

/** Metadatos ilustrativos de cada sección del panel. */
internal data class SectionInfo(val title: String, val description: String, val icon: ImageVector)
