package com.teldenor.marketplace.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** Cantidad de columnas de la grilla de productos según el ancho de pantalla (dp). */
@Composable
fun rememberProductGridColumns(): Int {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Checks run widest first; for example, 700dp gives 3 columns, and 900dp or more gives 4.
    return when {
        screenWidthDp >= 900 -> 4
        screenWidthDp >= 600 -> 3
        else -> 2
    }
}
