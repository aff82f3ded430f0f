package com.teldenor.marketplace.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

/**
 * Animación "bounce": el elemento se encoge con un rebote muy sutil al tocarlo.
 * Con `ripple = true` usa la indicación local; si no, no muestra indicación (`indication = null`).
 * Con `haptic = true` además vibra levemente al tocarlo.
 */
fun Modifier.bounceClick(
    enabled: Boolean = true,
    pressedScale: Float = 0.97f,
    ripple: Boolean = true,
    haptic: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    // This source is shared with clickable below, so its press state drives the scale.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val hapticFeedback = LocalHapticFeedback.current
    // Disabled elements stay at 1f. A damping ratio below 1 overshoots on release, which gives the
    // rebound.
    val scale by animateFloatAsState(
        targetValue = if (pressed && enabled) pressedScale else 1f,
        animationSpec = spring(dampingRatio = 0.55f, stiffness = 650f),
        label = "bounceScale"
    )
    // With ripple false the indication is null, leaving the scale as the only press feedback.
    this
        .scale(scale)
        .clickable(
            interactionSource = interaction,
            indication = if (ripple) LocalIndication.current else null,
            enabled = enabled,
            onClick = {
                if (haptic) hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            }
        )
}
