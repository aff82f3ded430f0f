/*
 * Shows a read-only summary of a checkout draft's delivery details. It starts with a header
 * pairing an icon and a label for the chosen method, then lists recipient and phone rows. Address
 * and city appear only for methods that need an address, and notes appear only when present. A
 * fixed closing line says details are arranged with the seller in chat.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.data.model.DeliveryOption
import com.teldenor.marketplace.ui.theme.secondary

@Composable
internal fun DeliverySummaryContent(
    draftState: State<CheckoutDraft>
) {
    // Reading value here subscribes this composable to the state, so any draft change recomposes
    // the whole summary.
    val draft = draftState.value
    Column(modifier = Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null content description keeps accessibility services from announcing the icon;
            // the label beside it names the method.
            Icon(
                imageVector = deliveryIcon(draft.method),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = secondary,
            )
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = DeliveryOption.label(draft.method),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        DeliveryRow("Destinatario", draft.name)
        DeliveryRow("Celular", draft.phone)

        // For methods this check rejects, the address and city rows are skipped, even if the draft
        // still holds values for them.
        if (deliveryMethodNeedsAddress(draft.method)) {
            DeliveryRow("Dirección", draft.address)
            DeliveryRow("Ciudad", draft.city)
        }

        // Empty or whitespace-only notes produce no row at all.
        if (draft.notes.isNotBlank()) {
            DeliveryRow("Notas", draft.notes)
        }

        Text(
            text = "Los detalles los coordinás con el vendedor por el chat.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}
