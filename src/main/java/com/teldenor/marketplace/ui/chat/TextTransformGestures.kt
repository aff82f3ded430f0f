/*
 * Applies pan, pinch and twist gestures to a text item's position, scale and rotation.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectTextTransform(item: TextItem) {
    detectTransformGestures(panZoomLock = false) { _, pan, zoom, rot ->
        item.pos += pan
        // Scale is clamped to 0.4–5. For example, 4.5 × 1.2 = 5.4 becomes 5.
        item.scale = (item.scale * zoom).coerceIn(0.4f, 5f)
        item.rotation += rot
    }
}
