/*
 * Draws a full-screen celebration for one Celebration value. A dimmed backdrop carries falling
 * confetti, and a centred card in front of it shows the emoji, title, message and a button. The
 * overlay has no visibility state of its own. The caller shows it and removes it, and the only way
 * out here is the button, which calls onDismiss.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Festejo de un logro sobre toda la app: confeti, el mensaje y un botón que lo cierra. */
@Composable
fun CelebrationOverlay(event: Celebration, onDismiss: () -> Unit) {
    // The backdrop is black at 55% opacity. Its click handler does nothing and sets indication to
    // null, so tapping outside the card neither shows a ripple nor dismisses the overlay.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.55f))
            // Absorbe los toques para que no lleguen a la pantalla de abajo.
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center
    ) {
        // Box stacks children in declaration order, so the confetti fills the screen behind the
        // card rather than over it.
        ConfettiRain(modifier = Modifier.fillMaxSize())
        Surface(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The emoji is drawn as plain text at 48sp.
                Text(event.emoji, fontSize = 48.sp)
                Text(
                    event.title,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Text(
                    event.message,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
                // The label comes from event.buttonText, which defaults to "¡Genial!" in
                // Celebration.
                Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text(event.buttonText) }
            }
        }
    }
}
