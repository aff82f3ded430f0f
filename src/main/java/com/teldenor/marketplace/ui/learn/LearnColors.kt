package com.teldenor.marketplace.ui.learn

import com.teldenor.marketplace.ui.theme.surfaceContainer
import com.teldenor.marketplace.ui.theme.surfaceContainerHighest
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

// Colores de la sección "Aprender", tomados de los tokens de superficie del tema.
val CardBorder = surfaceContainerLow
/**
 * Editing the theme's surface tokens changes these colors as well.
 */
val GoldCircle = surfaceContainer
val Blob = surfaceContainerHighest
