/*
 * Builds a Compose column that summarizes an order's tracking state from a single Order value. The
 * header and status line are always drawn, followed by a timeline and a tinted progress panel.
 * Shipping, tracking and confirmation sections then appear only when the order's fields call for
 * them. The only state it writes is the caller-owned showConfirmReceive flag, which it sets to
 * true and never resets, so clearing it is left to the caller. Context is used here only to pass
 * on to orderTrackingContent.
 */
package com.teldenor.marketplace.ui.orders

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.toOrderStatusLabel
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary

// Live tracking card: status, timeline, shipping data, tracking code and receipt confirmation.
@Composable
internal fun OrderDetailStatusContent(
    order: Order,
    context: Context,
    showConfirmReceive: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween pushes the title to the left edge and the live indicator to the right edge
        // of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Seguimiento del pedido",
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // An 8 dp box clipped with a 50 percent rounded shape becomes a filled circle,
                // which serves as the dot beside the label.
                Box(
                    modifier =
                        Modifier
                            .size(8.dp)
                            .clip(RoundedCornerShape(50))
                            .background(primary),
                )
                Text(
                    text = "En vivo",
                    color = primary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }

        // The raw status string is turned into display text by toOrderStatusLabel before it is
        // interpolated.
        Text(
            text = "Estado actual: ${order.orderStatus.toOrderStatusLabel()}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Two equal 12 dp spacers separate the timeline from the status line above and the
        // progress panel below.
        Spacer(modifier = Modifier.height(12.dp))
        OrderTimeline(order = order)
        Spacer(modifier = Modifier.height(12.dp))
        // The panel fill is primary at 8 percent alpha, so the progress content sits on a faint
        // tint of the accent color.
        Surface(
            shape = RoundedCornerShape(10.dp),
            color = primary.copy(alpha = 0.08f),
        ) {
            orderProgressContent(order = order)
        }

        // isNotBlank hides the whole block, spacer and heading included, when shippingInfo is
        // empty or only whitespace, so no heading is shown without text under it.
        if (order.shippingInfo.isNotBlank()) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "Datos de envío",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
            )
            Text(
                text = order.shippingInfo,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Same blank check as the shipping block; the spacer sits inside the branch, so a missing
        // tracking code leaves no extra gap.
        if (order.trackingCode.isNotBlank()) {
            Spacer(modifier = Modifier.height(10.dp))
            Surface(
                shape = RoundedCornerShape(Dimens.radiusInput),
                color = MaterialTheme.colorScheme.surface,
            ) {
                orderTrackingContent(
                    context = context,
                    order = order,
                )
            }
        }

        // The status is compared against the exact literal "shipped"; for any other value the
        // button and its spacer are not drawn at all.
        if (order.orderStatus == "shipped") {
            Spacer(modifier = Modifier.height(14.dp))
            Button(
                modifier = Modifier.fillMaxWidth(),
                onClick = { showConfirmReceive.value = true },
                shape = RoundedCornerShape(Dimens.radiusPill),
                colors =
                    ButtonDefaults.buttonColors(
                        containerColor = primary,
                    ),
            ) {
                orderDetailButtonLabel()
            }
        }
    }
}
