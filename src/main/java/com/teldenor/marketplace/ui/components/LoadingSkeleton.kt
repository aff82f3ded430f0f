/*
 * Draws loading placeholders for a marketplace UI: the shimmer modifier paints an animated
 * diagonal gradient, SkeletonBox applies it to a rounded, empty Spacer, and the screen-shaped
 * skeletons are built from SkeletonBoxes. SkeletonCrossfade swaps a skeleton for real content when
 * isLoading turns false. Each call to shimmer creates its own infinite transition, so every box
 * runs its own animation.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.surfaceContainer

/**
 * End of the gradient, in pixels (Offset is in px, not dp); with the default clamp tile mode,
 * anything past (320, 320) keeps the last stop's color, base.
 */
private const val SHIMMER_WIDTH = 320f

/**
 * Skeletons de carregamento (sem spinner): todo o bloco (cartão, imagem, textos)
 * vira um lençol de reflexo deslizando. Um InfiniteTransition por bloco.
 */
fun Modifier.shimmer(): Modifier = composed {
    val c = MaterialTheme.colorScheme
    val base = c.surfaceContainer
    val highlight = c.surfaceContainerHigh
    val transition = rememberInfiniteTransition(label = "shimmer")
    // Progress runs from -1 to 2 every 1200 ms and then jumps back; the range past 0..1 makes the
    // stops clamp. At -1 and at 2 every stop sits at 0 or 1, so nothing shows but base.
    val progress by transition.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmerProgress"
    )
    // Worked example at progress 0.5: stops are base at 0.15, highlight at 0.5 and base at 1.0, a
    // bright band centered on the diagonal. As progress grows, the band slides toward the
    // bottom-right corner.
    background(
        Brush.linearGradient(
            colorStops = *arrayOf(
                (progress - 0.35f).coerceIn(0f, 1f) to base,
                progress.coerceIn(0f, 1f) to highlight,
                (progress + 1f).coerceIn(0f, 1f) to base
            ),
            start = Offset(0f, 0f),
            end = Offset(SHIMMER_WIDTH, SHIMMER_WIDTH)
        )
    )
}

/** Troca "carregando" por [content] com crossfade — conteúdo "fade in". */
@Composable
fun SkeletonCrossfade(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    skeleton: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // Crossfade keys on the Boolean, so only a change of isLoading starts the 280 ms fade; during
    // the fade both the old and new branches are composed.
    Crossfade(
        targetState = isLoading,
        modifier = modifier,
        animationSpec = tween(280),
        label = "skeletonCrossfade"
    ) { loading ->
        if (loading) skeleton() else content()
    }
}

/**
 * Spacer has no size of its own, so the caller's modifier must give the box its width and height.
 * Clip comes before shimmer so the gradient background is drawn inside the rounded shape.
 */
@Composable
fun SkeletonBox(modifier: Modifier, cornerRadius: Int = 8) {
    Spacer(
        modifier
            .clip(RoundedCornerShape(cornerRadius.dp))
            .shimmer()
    )
}

/** Cartão de produto ·  imagem + 3 linhas. Usado em [ProductGridSkeleton]. */
@Composable
fun ProductCardSkeleton(modifier: Modifier = Modifier) {
    // The card is clipped to 16dp before its background, so the square image below, which has
    // corner radius 0, still gets rounded top corners from this outer clip.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(surfaceContainer)
    ) {
        SkeletonBox(Modifier.fillMaxWidth().aspectRatio(1f), cornerRadius = 0)
        Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SkeletonBox(Modifier.fillMaxWidth().height(14.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.6f).height(12.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.4f).height(16.dp))
        }
    }
}

/** Grade de [rows] pares de [ProductCardSkeleton]. */
@Composable
fun ProductGridSkeleton(modifier: Modifier = Modifier, rows: Int = 3) {
    // With the default rows = 3 the grid shows 6 cards; rows of 0 or less draws only the empty
    // padded column.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        repeat(rows) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both cards weigh 1f, so each gets half of the row width minus the 16dp gap, and
                // aspectRatio(1f) makes each image as tall as it is wide.
                ProductCardSkeleton(Modifier.weight(1f))
                ProductCardSkeleton(Modifier.weight(1f))
            }
        }
    }
}

/** Linha de lista ·  avatar à esquerda, duas linhas de texto. Usada em [ChatListSkeleton]. */
@Composable
fun ListRowSkeleton(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A 52dp box with a 26dp radius is a circle, the avatar placeholder.
        SkeletonBox(Modifier.size(52.dp), cornerRadius = 26)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SkeletonBox(Modifier.fillMaxWidth(0.5f).height(14.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.85f).height(12.dp))
        }
    }
}

@Composable
fun ChatListSkeleton(modifier: Modifier = Modifier, rows: Int = 8) {
    Column(modifier.fillMaxWidth()) {
        // Rows carry their own vertical padding, so this column adds no spacing.
        repeat(rows) { ListRowSkeleton() }
    }
}

@Composable
fun OrderListSkeleton(modifier: Modifier = Modifier, rows: Int = 4) {
    Column(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each order is a single 96dp rounded box, not a breakdown of its fields.
        repeat(rows) { SkeletonBox(Modifier.fillMaxWidth().height(96.dp), cornerRadius = 16) }
    }
}

/** Corpo da tela de detalhe do produto, sem TopAppBar próprio. */
@Composable
fun ProductDetailSkeleton(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Hero da imagem.
        Box(
            Modifier
                .fillMaxWidth()
                .height(300.dp)
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            SkeletonBox(Modifier.fillMaxSize(), cornerRadius = 12)
        }
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            SkeletonBox(Modifier.fillMaxWidth(0.7f).height(26.dp)) // título
            SkeletonBox(Modifier.fillMaxWidth(0.4f).height(22.dp)) // preço
            // With spacedBy(14.dp) on each side, this 2dp spacer makes a 30dp gap before the
            // artisan row.
            Spacer(Modifier.height(2.dp))
            // Linha do artesão.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // A 46dp box with a 23dp radius gives a circular avatar.
                SkeletonBox(Modifier.size(46.dp), cornerRadius = 23)
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SkeletonBox(Modifier.width(140.dp).height(14.dp))
                    SkeletonBox(Modifier.width(90.dp).height(12.dp))
                }
            }
            Spacer(Modifier.height(2.dp))
            // The four description lines get narrower (full, full, 85%, 55%) so the last one looks
            // like the end of a paragraph.
            SkeletonBox(Modifier.fillMaxWidth().height(12.dp)) // descrição
            SkeletonBox(Modifier.fillMaxWidth().height(12.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.85f).height(12.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.55f).height(12.dp))
        }
    }
}
