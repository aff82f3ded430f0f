/*
 * Stores frame width, frame height and base scale, in that order, as the shared crop geometry
 * array.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.runtime.MutableState

internal fun initCoverGeom(
    frameW: Float,
    frameH: Float,
    baseScale: Float,
    geom: MutableState<FloatArray>
) {
    geom.value = floatArrayOf(frameW, frameH, baseScale)
}
