package com.teldenor.marketplace.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

// Rosa para el corazón favorito.
private val HeartPink = Color(0xFFE91E63)

/**
 * Botón de favorito con microinteracciones premium:
 *  - Corazón outline  : blanco sobre círculo negro translúcido.
 *  - Corazón filled   : rosa vibrante.
 *  - Bounce al tap    : secuencia spring 0.8 → 1.4 → 1 (amortiguada).
 *  - Cross-fade icono : Crossfade entre Outlined y Filled.
 *  - Animación de color: animateColorAsState para transición suave de tint.
 *  - Burst de partículas: ring + 7 puntos que se expanden y desvanecen al añadir.
 */
@Composable
fun FavoriteButton(
    isFavorite: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerSize: androidx.compose.ui.unit.Dp = 40.dp,
    iconSize: androidx.compose.ui.unit.Dp = 20.dp,
    backgroundAlpha: Float = 0.45f,
) {
    val scale = remember { Animatable(1f) }
    // Valor entre 0 (invisible) y 1 (desvanecido) durante el burst de partículas.
    val burst = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()

    // Color del corazón: animado al cambiar de estado.
    val iconColor by animateColorAsState(
        targetValue = if (isFavorite) HeartPink else Color.White,
        animationSpec = tween(durationMillis = 280),
        label = "heartColor",
    )

    // bounceClick sin háptica; el icono tiene además su propio rebote con spring.
    val handle = modifier.size(containerSize).bounceClick(
        haptic = false,
    ) {
        // Read before onClick, so this is the state at tap time; the burst plays only when adding.
        val willBeFavorite = !isFavorite
        // Spring animado al escalar como refuerzo premium adicional.
        scope.launch {
            // Snapping restarts the bounce from 0.8 on every tap; a new animateTo cancels any
            // bounce still running on this Animatable.
            scale.snapTo(0.8f)
            scale.animateTo(1.4f, spring(dampingRatio = 0.5f, stiffness = 10_000f))
            scale.animateTo(1f, spring(dampingRatio = 0.75f, stiffness = 400f))
        }
        if (willBeFavorite) {
            scope.launch {
                // Reset to 0 so repeated adds replay the burst from the start.
                burst.snapTo(0f)
                burst.animateTo(1f, tween(480))
            }
        }
        // Called right after launching the animations, whatever the caller then does with
        // isFavorite.
        onClick()
    }

    Box(
        modifier = handle,
        contentAlignment = Alignment.Center,
    ) {
        // Capa 1 — fondo circular translúcido.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = backgroundAlpha)),
        )

        // Capa 2 — burst ring + partículas.
        // Solo se dibuja mientras la animación está activa.
        val t = burst.value
        // Skipped both at rest (0) and once finished (1), so the Canvas exists only during the 480
        // ms burst.
        if (t > 0f && t < 1f) {
            Canvas(modifier = Modifier.matchParentSize()) {
                val cx = size.width / 2f
                val cy = size.height / 2f
                // With the default 40 dp container, maxR is 20 dp, so the ring grows from 8 dp
                // (0.4·maxR) to 25 dp (1.25·maxR) and reaches past the circle.
                val maxR = minOf(size.width, size.height) / 2f

                // Ring expansivo que se desvanece.
                val ringRadius = maxR * (0.4f + t * 0.85f)
                drawCircle(
                    color = HeartPink.copy(alpha = (1f - t) * 0.7f),
                    radius = ringRadius,
                    center = Offset(cx, cy),
                    style = Stroke(width = 1f + (1f - t) * 6f),
                )

                // 7 partículas en órbita saliente.
                val particleCount = 7
                // Orbit goes from 0.5·maxR to 1.3·maxR; particle radius shrinks from 4 px to 0.5
                // px.
                val orbit = maxR * (0.5f + t * 0.8f)
                val pr = 0.5f + (1f - t) * 3.5f
                for (i in 0 until particleCount) {
                    // Seven evenly spaced angles, 2π/7 apart, the first at angle 0 (right of
                    // center).
                    val angle = (i * 2 * PI / particleCount).toFloat()
                    val px = cx + orbit * cos(angle)
                    val py = cy + orbit * sin(angle)
                    drawCircle(
                        color = HeartPink.copy(alpha = 1f - t),
                        radius = pr,
                        center = Offset(px, py),
                    )
                }
            }
        }

        // Capa 3 — icono: Crossfade entre Outlined y Filled.
        // Aplica el rebote (scale) aquí para que las partículas no se desplacen.
        Crossfade(
            targetState = isFavorite,
            animationSpec = tween(200),
            label = "heartIcon",
        ) { fav ->
            Icon(
                imageVector = if (fav) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                contentDescription = if (fav) "Quitar de favoritos" else "Agregar a favoritos",
                modifier = Modifier
                    .size(iconSize)
                    .graphicsLayer {
                        // Read inside the layer block, so the bounce updates only the layer and
                        // does not recompose the icon.
                        scaleX = scale.value
                        scaleY = scale.value
                    },
                tint = iconColor,
            )
        }
    }
}
