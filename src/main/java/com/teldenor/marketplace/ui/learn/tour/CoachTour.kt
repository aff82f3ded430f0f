/*
 * Draws a guided tour over the screen. Elements tagged with tourTarget report their window bounds
 * to a shared TourController, and TourOverlay reads that controller's current step, index and
 * rectangle. It dims everything except a rounded cutout around the rectangle and places an
 * explanation card beside it. Taps on the dim area, the card's buttons and popup dismissal each
 * hand control back to the controller together with onFinish.
 */
package com.teldenor.marketplace.ui.learn.tour

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/** Remembers the [TourController] that drives a tour of [TourStep]s. */
@Composable
fun rememberTourController(): TourController = remember { TourController() }

/** Marks [key] as a tour target: registers this element's on-screen rectangle for the current step. */
fun Modifier.tourTarget(controller: TourController, key: String): Modifier =
    onGloballyPositioned { coords -> controller.setRect(key, coords.boundsInWindow()) }

/** The dimmed overlay with spotlight + tooltip (shown only while a tour is running). */
@Composable
fun TourOverlay(controller: TourController, onFinish: () -> Unit) {
    // Both early returns mean nothing is composed unless the controller is running and has a step
    // to show.
    if (!controller.isRunning) return
    val step = controller.currentStep ?: return
    // This can be null when no tourTarget has reported a rectangle for the current step, and every
    // drawing and placement branch below handles that case.
    val rect = controller.currentRect
    val density = LocalDensity.current
    val scrim = Color(0xE61D1B16)

    // The popup is focusable, so a dismiss request such as the back button ends the tour through
    // finish instead of advancing it.
    Popup(
        popupPositionProvider = FullScreenPopupPosition,
        onDismissRequest = { controller.finish(onFinish) },
        properties = PopupProperties(focusable = true),
    ) {
        // The constraints give maxWidth and maxHeight, which size both the scrim path and the card
        // placement.
        BoxWithConstraints(
            Modifier
                .fillMaxSize()
                .pointerInput(controller.index) {
                    // Because the pointerInput is keyed on controller.index, the tap detector
                    // restarts on every step change. Taps inside the card are swallowed by the
                    // tooltip, so only taps on the dimmed area arrive here.
                    detectTapGestures {
                        // Tapping the dim overlay advances (or finishes if it's the last step).
                        controller.next(onFinish)
                    }
                },
        ) {
            val screenW = with(density) { maxWidth.toPx() }
            val screenH = with(density) { maxHeight.toPx() }
            Canvas(Modifier.fillMaxSize()) {
                // The path starts as a rectangle covering the whole overlay, so the scrim reaches
                // every edge.
                val full = Path().apply { addRect(Rect(0f, 0f, screenW, screenH)) }
                val combined =
                    if (rect != null) {
                        val hole =
                            Path().apply {
                                // The cutout grows by 4dp on every side. At density 1, a 100×40 px
                                // target gets a 108×48 px hole with 12 px corners.
                                val pad = with(density) { 4.dp.toPx() }
                                addRoundRect(
                                    RoundRect(
                                        rect = Rect(
                                            rect.left - pad,
                                            rect.top - pad,
                                            rect.right + pad,
                                            rect.bottom + pad,
                                        ),
                                        cornerRadius =
                                            androidx.compose.ui.geometry.CornerRadius(
                                                with(density) { 12.dp.toPx() },
                                            ),
                                    ),
                                )
                            }
                        // Subtracting the hole from the full rectangle leaves the target undimmed
                        // while the rest of the screen is covered.
                        Path.combine(PathOperation.Difference, full, hole)
                    } else {
                        // With no rectangle there is no hole, so the entire screen is dimmed.
                        full
                    }
                drawPath(combined, color = scrim)
            }
            // Tooltip: browem ENTRE o destaque e a pergunta — nunca por cima do conteúdo.
            val cardW = minOf(maxWidth - 32.dp, 380.dp)
            // Widths and heights are converted to whole pixels because the final position is
            // applied as an IntOffset.
            val cardWPx = with(density) { cardW.toPx() }.toInt()
            val cardHPx = with(density) { 214.dp.toPx() }.toInt() // altura visual aproximada do cartão
            val margin = with(density) { 12.dp.toPx() }
            // This centers the card horizontally but never lets its left edge sit closer than
            // 16dp. At density 1 on a 360dp-wide screen, cardW is 328 and x is 16; on a 600dp
            // screen, cardW is 380 and x is 110.
            val centerX = with(density) {
                (maxWidth.toPx() / 2f - cardWPx / 2f).toInt().coerceAtLeast(16.dp.toPx().toInt())
            }
            // Each option is null when the card would come closer than 8 px to the screen edge on
            // that side.
            val aboveOpt = rect?.let {
                (it.top - margin - cardHPx).toInt().takeIf { y -> y >= 8 }
            }
            val belowOpt = rect?.let {
                (it.bottom + margin).toInt().takeIf { y -> y + cardHPx <= screenH - 8 }
            }
            // Preferência por passo: 0-1 abaixo, do 2 em diante acima (onde sobra tela p/ os demais).
            val preferAbove = controller.index >= 2
            // Example at density 1 with an 800 px screen and a target spanning 500 to 540: above
            // gives 274 and below gives 552, since 552 + 214 ≤ 792. Steps 0 and 1 therefore get
            // 552, and later steps get 274. With a target top of 100, above would be −126, so the
            // card falls back to below.
            val y = when {
                // Without a target, the card is centered vertically using the 214dp estimated
                // height.
                rect == null -> with(density) { ((maxHeight.value - 214f) / 2f).dp.toPx() }.toInt()
                // When neither side fits, the preferred position is clamped into the screen. The
                // upper bound is lifted to at least 8 so coerceIn still gets a valid range on
                // screens shorter than the card plus margins.
                preferAbove -> aboveOpt ?: belowOpt ?: ((rect.top - margin - cardHPx)
                    .toInt().coerceIn(8, (screenH - cardHPx - 8).toInt().coerceAtLeast(8)))
                else -> belowOpt ?: aboveOpt ?: ((rect.bottom + margin)
                    .toInt().coerceIn(8, (screenH - cardHPx - 8).toInt().coerceAtLeast(8)))
            }
            // The offset clamps y to at least 8 again, so the card is never drawn above that line
            // even in the no-target branch.
            Box(
                Modifier
                    .offset { IntOffset(centerX, y.coerceAtLeast(8)) }
                    .width(cardW),
            ) {
                // isLast is true only at index size − 1, and it decides both the button label and
                // whether skip is shown.
                TourTooltip(
                    step = step,
                    index = controller.index,
                    total = controller.size,
                    isLast = controller.index == controller.size - 1,
                    onNext = { controller.next(onFinish) },
                    onSkip = { controller.skip(onFinish) },
                )
            }
        }
    }
}

/**
 * The card shows the step text, one progress dot per step with the current one larger, and the
 * skip and next/finish buttons. It consumes its own taps so they do not advance the tour through
 * the overlay behind it.
 */
@Composable
private fun TourTooltip(
    step: TourStep,
    index: Int,
    total: Int,
    isLast: Boolean,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // Absorver cliques no cartão para não "atravessarem" e fecharem a explicação.
                detectTapGestures { }
            },
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(Modifier.padding(20.dp)) {
            Text(
                step.title,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                color = MaterialTheme.colorScheme.onSurface,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                step.body,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(16.dp))
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Progress dots (current one highlighted).
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One dot is drawn per step; if total is 0, no dots appear.
                    repeat(total) { i ->
                        Box(
                            Modifier
                                .size(if (i == index) 9.dp else 7.dp)
                                .background(
                                    if (i == index) com.teldenor.marketplace.ui.theme.Primary
                                    else MaterialTheme.colorScheme.outlineVariant,
                                    CircleShape,
                                ),
                        )
                    }
                }
                // The weighted spacer pushes the buttons to the trailing edge, whatever the dot
                // count.
                Spacer(Modifier.weight(1f))
                // On the last step the skip button is hidden, leaving a single button that calls
                // onNext.
                if (!isLast) {
                    TextButton(onClick = onSkip) { Text("Pular") }
                    Spacer(Modifier.size(4.dp))
                }
                // The same onNext is used on every step, and the controller's next receives
                // onFinish for when the tour ends.
                Button(
                    onClick = onNext,
                    shape = RoundedCornerShape(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = com.teldenor.marketplace.ui.theme.Primary),
                ) { Text(if (isLast) "Concluir" else "Próximo") }
            }
        }
    }
}
