package com.teldenor.marketplace.ui.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/** A drawn stroke: list of points and color. */
internal data class StrokeData(
    val points: List<Offset>,
    val color: Color
)
