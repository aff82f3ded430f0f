/*
 * Provides a loading-placeholder modifier whose background is a gradient band moving between two
 * theme surface colors.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import com.teldenor.marketplace.ui.theme.SurfaceContainer
import com.teldenor.marketplace.ui.theme.SurfaceContainerHigh

// Sweeps a horizontal highlight gradient across the background.
fun Modifier.shimmer(): Modifier = composed {
    // Because the modifier is composed, each element it is applied to gets its own transition.
    val infiniteTransition = rememberInfiniteTransition(label = "shimmer")
    // The band's start moves from -640 to 640 px in 1.2 s, then jumps back.
    val translateX by infiniteTransition.animateFloat(-640f, 640f, infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart), label = "shimmerTranslate")
    // The band is 320 px wide and lighter in the middle. Past its ends the gradient clamps to the
    // base color, so at -640 the band sits wholly off the left edge.
    background(Brush.linearGradient(listOf(SurfaceContainer, SurfaceContainerHigh, SurfaceContainer), start = Offset(translateX, 0f), end = Offset(translateX + 320f, 0f)))
}
