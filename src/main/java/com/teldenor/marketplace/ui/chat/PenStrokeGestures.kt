/*
 * Turns drag gestures into pen strokes. The in-progress stroke lives in [current] and grows by one
 * point per drag event. It is added to the page's strokes only when the drag ends.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope

/** Drag to draw a stroke in [penColor]. */
internal suspend fun PointerInputScope.detectPenStrokes(
    penColor: MutableState<Color>,
    current: MutableState<StrokeData?>,
    page: Page,
) {
    // A cancelled drag discards the stroke without saving it. Drag events do nothing while no
    // stroke is in progress.
    detectDragGestures(
        onDragStart = { current.value = StrokeData(listOf(it), penColor.value) },
        onDragEnd = { current.value?.let { page.strokes.add(it) }; current.value = null },
        onDragCancel = { current.value = null },
        onDrag = { change, _ ->
            current.value = current.value?.let { it.copy(points = it.points + change.position) }
        },
    )
}
