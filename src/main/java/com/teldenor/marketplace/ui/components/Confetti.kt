/*
 * Draws an endlessly looping confetti fall across the whole available area. A fixed set of
 * randomized pieces is built once and kept across recompositions. One 0-to-1 clock, repeating
 * every three seconds, drives every piece, and each piece's own phase offset keeps the pieces out
 * of step.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.rotate
import kotlin.random.Random

/**
 * xFraction is scaled by the canvas width, and yOffset is a phase in 0..1. The drift value, scaled
 * by ten, is the fraction of the width a piece moves sideways over one fall.
 */
private data class ConfettiPiece(val xFraction: Float, val yOffset: Float, val size: Float, val color: Color, val rotationSpeed: Float, val drift: Float)

private val ConfettiColors = listOf(Color(0xFFFFD700), Color(0xFFE91E63), Color(0xFF2E7D32), Color(0xFFFF9800), Color(0xFF445D94), Color(0xFFFEBA46))

@Composable
fun ConfettiRain(modifier: Modifier = Modifier, pieceCount: Int = 60) {
    /**
     * Sizes span 8 to 18 px and rotation speeds 1 to 4 turns per fall. Drift spans -0.03 to 0.03,
     * which the tenfold scale turns into up to 0.3 of the width.
     */
    val pieces = remember { List(pieceCount) { ConfettiPiece(Random.nextFloat(), Random.nextFloat(), Random.nextFloat() * 10f + 8f, ConfettiColors[Random.nextInt(ConfettiColors.size)], Random.nextFloat() * 3f + 1f, (Random.nextFloat() - 0.5f) * 0.06f) } }
    val infiniteTransition = rememberInfiniteTransition(label = "confetti")
    /**
     * Linear easing keeps the fall speed steady. On restart the clock jumps from 1 back to 0, and
     * the modulo below leaves each piece's progress unchanged, so the wrap is seamless.
     */
    val time by infiniteTransition.animateFloat(0f, 1f, infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Restart), label = "confettiTime")
    /**
     * Example: yOffset 0.7 at time 0.5 gives progress 0.2, and on a 1000 px canvas y = 1040 * 0.2
     * - 20 = 188.
     */
    Canvas(modifier = modifier.fillMaxSize()) {
        // Each piece falls from just above the top to just below the bottom, wrapping every cycle.
        for (piece in pieces) { val progress = ((piece.yOffset + time) % 1f); val y = (size.height + 40f) * progress - 20f; val x = (piece.xFraction + piece.drift * progress * 10f) * size.width; val rotation = 360f * progress * piece.rotationSpeed; rotate(rotation, pivot = Offset(x, y)) { drawRect(piece.color, Offset(x - piece.size / 2, y - piece.size / 4), Size(piece.size, piece.size / 2)) } }
    }
}
