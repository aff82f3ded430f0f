/*
 * Shows the splash logo as a frame-by-frame animation of 36 drawables, which are listed in order
 * in LOGO_FRAMES. A coroutine started by LaunchedEffect advances a remembered frame index every
 * FRAME_MS. Each change to that index recomposes the composable, which then loads and draws the
 * matching drawable.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.R
import kotlinx.coroutines.delay

private const val FRAME_MS = 55L // ~18 fps

/**
 * Order matters, because the frame index goes straight into this array. The last entry is the
 * frame the one-shot mode holds.
 */
private val LOGO_FRAMES = intArrayOf(
    R.drawable.splash_00, R.drawable.splash_01, R.drawable.splash_02,
    R.drawable.splash_03, R.drawable.splash_04, R.drawable.splash_05,
    R.drawable.splash_06, R.drawable.splash_07, R.drawable.splash_08,
    R.drawable.splash_09, R.drawable.splash_10, R.drawable.splash_11,
    R.drawable.splash_12, R.drawable.splash_13, R.drawable.splash_14,
    R.drawable.splash_15, R.drawable.splash_16, R.drawable.splash_17,
    R.drawable.splash_18, R.drawable.splash_19, R.drawable.splash_20,
    R.drawable.splash_21, R.drawable.splash_22, R.drawable.splash_23,
    R.drawable.splash_24, R.drawable.splash_25, R.drawable.splash_26,
    R.drawable.splash_27, R.drawable.splash_28, R.drawable.splash_29,
    R.drawable.splash_30, R.drawable.splash_31, R.drawable.splash_32,
    R.drawable.splash_33, R.drawable.splash_34, R.drawable.splash_35,
)

/**
 * Animação do logo "Marketplace Artesanal".
 *
 * Usa a sequência de frames PNG (splash_00..35).
 *
 * - `loop = false` (padrão) → executa a animação uma vez e trava no último frame (~1925ms).
 * - `loop = true` → entra num ciclo de loop infinito.
 */
@Composable
fun AnimatedLogo(
    modifier: Modifier = Modifier,
    loop: Boolean = false,
) {
    // Not keyed on loop, so the index survives when loop changes and the effect restarts. The new
    // mode carries on from the current frame.
    var frameIndex by remember { mutableIntStateOf(0) }

    // Changing loop cancels the running coroutine and starts a new one.
    LaunchedEffect(loop) {
        if (loop) {
            // Frame 0 gets its full time before the first step.
            delay(FRAME_MS)
            while (true) {
                // The modulo wraps 35 back to 0, so the frame count can change without touching
                // this code.
                frameIndex = (frameIndex + 1) % LOGO_FRAMES.size
                delay(FRAME_MS)
            }
        } else {
            // Takes 35 steps from frame 0 to frame 35, which is 35 × 55 = 1925 ms. The loop then
            // exits and the index stays on the last frame.
            while (frameIndex < LOGO_FRAMES.size - 1) {
                delay(FRAME_MS)
                frameIndex++
            }
            // último frame fixo
        }
    }

    val painter = painterResource(LOGO_FRAMES[frameIndex])

    Image(
        painter = painter,
        contentDescription = "Marketplace Artesanal",
        modifier = modifier.widthIn(max = 320.dp),
        contentScale = ContentScale.Fit,
    )
}
