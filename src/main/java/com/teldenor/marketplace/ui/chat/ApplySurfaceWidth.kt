/*
 * Copies the displayed width into shared Compose state.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.MutableState

fun applySurfaceWidth(surfaceW: MutableState<Float>, dispW: Float) {
    surfaceW.value = dispW
}
