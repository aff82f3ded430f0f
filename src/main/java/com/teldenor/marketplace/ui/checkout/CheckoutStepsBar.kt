/*
 * Draws a horizontal checkout progress indicator with one equal-width column per label in steps.
 * Each column shows a numbered circle between two half-connector lines, with the label below it.
 * Each step's state comes from comparing its index with currentStep: lower indexes are done, the
 * equal index is active, and higher ones are pending. The half-lines on either side of
 * neighbouring circles are always colored alike, so they read as one continuous connector.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.primary

/** Indicador: Entrega 1 → Resumen 2 → Pago 3 */
@Composable
fun CheckoutStepsBar(
    currentStep: Int, // 0 = Entrega, 1 = Resumen, 2 = Pago
    modifier: Modifier = Modifier,
    steps: List<String> = listOf("Entrega", "Resumen", "Pago")
) {
    // lineDone colors the segments already passed and lineTodo colors the rest. lineTodo also
    // borders the circles that are not active.
    val lineDone = primary
    val lineTodo = MaterialTheme.colorScheme.outlineVariant
    // Inner-circle fills for done steps (numDone) and pending steps (numPend).
    val numDone = Color(0xFFFFE792)
    val numPend = Color(0xFFFFEDB3)

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Each column takes weight 1f, so all steps share the row width equally whatever their
        // label lengths.
        steps.forEachIndexed { index, label ->
            val done = index < currentStep
            // done and active never both hold. A currentStep past the last index marks every step
            // done, and a negative one leaves all of them pending.
            val active = index == currentStep
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The fixed 36dp height keeps the 2dp lines vertically centered on the 34dp
                // circle.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // This is the left half-connector. It and the right half each take weight 1f,
                    // so they split evenly the width left over after the circle.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(2.dp)
                            .background(
                                if (index == 0) Color.Transparent else {
                                    // The first step has no predecessor, so its left half is
                                    // transparent. The check uses <= so the active step's incoming
                                    // line counts as done: with currentStep 1, step 1's left half
                                    // and step 0's right half are both lineDone.
                                    if (index <= currentStep) lineDone else lineTodo
                                }
                            )
                    )
                    // The outer 34dp circle gets a translucent primary halo only when active,
                    // which leaves a 3dp ring around the 28dp inner circle.
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(
                                if (active) {
                                    primary.copy(alpha = 0.18f)
                                } else {
                                    Color.Transparent
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The active circle is solid primary with no border. Done and pending
                        // circles differ only in fill color and share the lineTodo border.
                        Box(
                            modifier = if (active) {
                                Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(primary)
                            } else if (done) {
                                Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(numDone)
                                    .border(1.dp, lineTodo, CircleShape)
                            } else {
                                Modifier
                                    .size(28.dp)
                                    .clip(CircleShape)
                                    .background(numPend)
                                    .border(1.dp, lineTodo, CircleShape)
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            // Done steps show a check mark instead of their number.
                            if (done) {
                                Icon(
                                    Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            } else {
                                // Numbers are 1-based, so index 0 shows "1".
                                Text(
                                    text = (index + 1).toString(),
                                    style = MaterialTheme.typography.labelMedium.copy(
                                        fontWeight = FontWeight.Bold
                                    ),
                                    color = if (active) {
                                        // White text stands out against the active circle's solid
                                        // primary fill.
                                        Color.White
                                    } else {
                                        MaterialTheme.colorScheme.onSurfaceVariant
                                    }
                                )
                            }
                        }
                    }
                    // This is the right half-connector, transparent after the last step. The
                    // strict < turns it lineDone only once the next step is reached: with
                    // currentStep 1, step 1's right half stays lineTodo, matching step 2's left
                    // half.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(2.dp)
                            .background(
                                if (index == steps.lastIndex) {
                                    Color.Transparent
                                } else if (index < currentStep) {
                                    lineDone
                                } else {
                                    lineTodo
                                }
                            )
                    )
                }
                // Small gap between the circle row and the label.
                Spacer(modifier = Modifier.height(4.dp))
                // The label is bold only when active and is primary for done and active steps, so
                // progress also shows in the text.
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = if (active) FontWeight.Bold else FontWeight.Normal
                    ),
                    color = if (done || active) {
                        primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
