/*
 * Builds the body of the live-delivery card from two flags and two callbacks fixed at
 * construction. sharingLive chooses between a status block with a stop button and an invitation
 * with a start button. arrivedLive only changes the status line, so it has no visible effect while
 * sharingLive is false. The class keeps no state, so showing changed flags needs a new instance
 * from the caller.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.Secondary

internal class LiveDeliveryCardContent(
    private val sharingLive: Boolean,
    private val onStopLive: () -> Unit,
    private val onStartLive: () -> Unit,
    private val arrivedLive: Boolean,
) {
    @Composable
    fun invoke(
        detailCard: ColumnScope,
    ) {
        // While sharing, show the live status and a way to stop; otherwise offer to start.
        if (sharingLive) {
            // The location icon is decorative, so contentDescription is null and screen readers
            // announce only the status text beside it.
            Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(imageVector = Icons.Outlined.MyLocation, contentDescription = null, tint = Secondary, modifier = Modifier.size(20.dp))
                // Example: with sharingLive true, arrivedLive true shows the arrival message and
                // arrivedLive false shows the sharing-in-progress message.
                Text(
                    text = if (arrivedLive) "Llegaste al punto de encuentro" else "Compartiendo tu ubicación con el comprador",
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier,
                )
            }
            // The 100-metre figure is only wording here; nothing in this class measures distance
            // or sends the notice to the buyer.
            Text(
                text = "Mantené esta pantalla abierta mientras vas al encuentro. Al comprador le avisamos solos cuando estés a menos de 100 metros.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Stopping goes through onStopLive; what this card shows changes only when the caller
            // builds a new instance with updated flags.
            OutlinedButton(
                onClick = onStopLive,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(50.dp),
            ) {
                Text("Detener entrega en vivo")
            }
        } else {
            Text(
                text = "Cuando salgas a entregar, iniciá la entrega en vivo: el comprador ve tu posición en el mapa y sabe cuánto falta.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier,
            )
            // The spacer keeps the explanatory text apart from the full-width action button below
            // it.
            Spacer(modifier = Modifier.height(8.dp))
            // The start action is a filled button in the Secondary color, so it stands out more
            // than the stop action, which is an outlined button with default colors.
            Button(
                onClick = onStartLive,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Secondary),
            ) {
                Text("Iniciar entrega en vivo")
            }
        }
    }
}
