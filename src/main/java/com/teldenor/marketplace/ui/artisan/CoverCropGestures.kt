/*
 * Turns pinch and drag gestures into a bounded zoom and pan for the cover crop frame, writing both
 * into shared state that the crop step later reads.
 */
package com.teldenor.marketplace.ui.artisan

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectCoverGestures(
    baseScale: Float,
    bmp: Bitmap,
    frameW: Float,
    frameH: Float,
    userScale: MutableState<Float>,
    offset: MutableState<Offset>
) {
    detectTransformGestures { _, pan, zoom, _ ->
        val newScale = (userScale.value * zoom).coerceIn(1f, 5f)
        val eff = baseScale * newScale
        // Example: a 1000-pixel-wide bitmap at eff 0.5 is 500 wide, and in a 300-wide frame maxX
        // is 100, so x stays within -100 to 100.
        val dstW = bmp.width * eff
        val dstH = bmp.height * eff
        // Limit panning so the scaled image always covers the frame
        val maxX = ((dstW - frameW) / 2f).coerceAtLeast(0f)
        val maxY = ((dstH - frameH) / 2f).coerceAtLeast(0f)
        val moved = offset.value + pan
        userScale.value = newScale
        offset.value = Offset(moved.x.coerceIn(-maxX, maxX), moved.y.coerceIn(-maxY, maxY))
    }
}
