/*
 * Full-screen error state shown when products fail to load: a centered column with an offline
 * icon, a headline, an explanation and a retry button. It holds no state of its own. A click on
 * the button is forwarded to the caller's onRetry callback, so the caller decides what retrying
 * does and when this screen is shown.
 */
package com.teldenor.marketplace.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.primaryContainer
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * The caller's modifier comes first in the chain, so anything it sets is applied outside the
 * fillMaxSize and background added here.
 */
@Composable
fun ConnectionErrorScreen(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier.fillMaxSize().background(surfaceContainerLow),
        color = surfaceContainerLow
    ) {
        // The 16dp horizontal padding keeps the content off the screen edges. Center alignment
        // places the column in the middle on both axes.
        Box(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // spacedBy(24.dp) puts 24dp between each pair of the four children, with no extra gap
            // before the first or after the last.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // The contentDescription is what accessibility services announce for the icon.
                Icon(
                    imageVector = Icons.Default.WifiOff,
                    contentDescription = "Error de conexión",
                    modifier = Modifier.size(120.dp),
                    tint = primaryContainer
                )
                Text(
                    text = "Algo salió mal",
                    color = Color(0xFF1D1B16),
                    style = MaterialTheme.typography.headlineMedium
                )
                // This 24dp padding adds to the Box's 16dp, so the message sits 40dp from each
                // side. TextAlign.Center centers each wrapped line.
                Text(
                    text = "No pudimos cargar los productos. Revisá tu conexión e intentá de nuevo.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color(0xFF5A403F),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 24.dp)
                )
                // A 50dp corner radius makes a pill shape on a button up to 100dp tall, and the
                // clip uses the same shape so drawing stays inside that outline.
                Button(
                    onClick = onRetry,
                    shape = RoundedCornerShape(50.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryContainer
                    ),
                    contentPadding = PaddingValues(horizontal = 32.dp, vertical = 12.dp),
                    modifier = Modifier.clip(RoundedCornerShape(50.dp))
                ) {
                    Text(
                        text = "Reintentar",
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
