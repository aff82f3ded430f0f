/*
 * Holds one text overlay whose text, position, scale and rotation are Compose state, so changing
 * them triggers recomposition; its color stays fixed once constructed.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/** A text overlay with its position, scale and rotation. */
internal class TextItem(text: String, val color: Color, pos: Offset) {
    var text by mutableStateOf(text)
    var pos by mutableStateOf(pos)
    /**
     * Scale starts at 1f and rotation at 0f, so a new overlay appears at natural size and upright.
     */
    var scale by mutableStateOf(1f)
    var rotation by mutableStateOf(0f)
}
