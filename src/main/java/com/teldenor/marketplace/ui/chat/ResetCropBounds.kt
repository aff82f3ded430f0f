package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.MutableState

/** Reset the crop rectangle to the full image and restore the crop fit to [fit]. */
internal fun resetCropBounds(
    dispW: Float, dispH: Float, fit: Float,
    left: MutableState<Float>, top: MutableState<Float>,
    right: MutableState<Float>, bottom: MutableState<Float>, cropFit: MutableState<Float>,
) {
    // The crop is in display coordinates, so (0,0) to (dispW, dispH) covers the whole shown image.
    left.value = 0f; top.value = 0f; right.value = dispW; bottom.value = dispH; cropFit.value = fit
}
