/*
 * Shows a full-screen celebration dialog for a user who has just become a verified seller: a
 * dimmed backdrop with confetti, a card that springs up from 70% size, a pulsing gold medal and a
 * scrollable list of what was unlocked. The fixed FEATURES list is rendered row by row through
 * FeatureRow, and MedalWithGlow supplies the header graphic. The caller owns visibility: the
 * dialog's dismiss request and the main button both go to onDismiss, while the text link only
 * calls onOpenLearn.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.doradoAndino
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainer

// Funciones que se desbloquean al ser vendedor verificado.
private val FEATURES = listOf(
    FeatureItem(
        Icons.Filled.Storefront,
        "Tu panel de vendedor",
        "\"Mi Tienda\" aparece en la barra: ventas, pedidos y estadísticas."
    ),
    FeatureItem(
        Icons.Filled.Brush,
        "Personalizá tu tienda",
        "Elegí plantilla, fondo, colores e insignias propias."
    ),
    FeatureItem(
        Icons.Filled.AccountBalanceWallet,
        "Tu billetera",
        "Cobrá tus ventas y aceptá pagos en efectivo."
    ),
    FeatureItem(
        Icons.Filled.Sell,
        "Cupones de descuento",
        "Creá promociones para tus clientes."
    ),
    FeatureItem(
        Icons.Filled.Verified,
        "Insignia de verificado",
        "Tus productos muestran que sos un vendedor de confianza."
    )
)

/**
 * onOpenLearn defaults to a no-op, so the learn link does nothing unless a handler is passed, and
 * this composable never closes the dialog from that link by itself.
 */
@Composable
fun VerifiedSellerTutorialDialog(
    onDismiss: () -> Unit,
    onOpenLearn: () -> Unit = {}
) {
    // Turning off the platform default width lets the content span the whole window, so the
    // backdrop Box below can cover the screen instead of being capped to a standard dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Draws its own dark scrim, with alpha 0xCC or about 80% opacity, and centers the card;
        // ConfettiRain is emitted before the card, so it paints underneath it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xCC1D1B16)),
            contentAlignment = Alignment.Center
        ) {
            // Confetti animado detrás de la card.
            ConfettiRain()

            // The Animatable is remembered, so the current scale survives recomposition instead of
            // restarting at 0.7f.
            val scale = remember { Animatable(0.7f) }
            // Keyed on Unit, the effect runs once when the dialog enters composition, so the
            // pop-in plays only on open; a damping ratio of 0.5 is below 1, so the card overshoots
            // past full size before settling at 1f.
            LaunchedEffect(Unit) {
                scale.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 200f))
            }

            // The scale is applied in graphicsLayer, which changes only how the card is drawn, so
            // its measured size and the 24dp outer margin stay fixed while it animates; reading
            // scale.value inside the layer block updates the layer without recomposing the card.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .graphicsLayer { scaleX = scale.value; scaleY = scale.value },
                shape = RoundedCornerShape(Dimens.radiusSheet),
                color = MaterialTheme.colorScheme.surface
            ) {
                // Scroll is applied before padding, so the 24dp inset scrolls with the content and
                // the full card stays reachable on short screens.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    MedalWithGlow()

                    Spacer(Modifier.height(16.dp))

                    Text(
                        "¡Felicidades!",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.ExtraBold),
                        textAlign = TextAlign.Center
                    )
                    Text(
                        "Ya sos Vendedor Verificado",
                        color = primary,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        textAlign = TextAlign.Center
                    )

                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Esto es lo que desbloqueaste en tu nueva sección \"Mi Tienda\":",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )

                    Spacer(Modifier.height(20.dp))
                    // Each row is followed by a 10dp spacer, and the extra 10dp spacer below adds
                    // to the last one, leaving 20dp between the final feature and the button.
                    FEATURES.forEach { f ->
                        FeatureRow(f)
                        Spacer(Modifier.height(10.dp))
                    }

                    Spacer(Modifier.height(10.dp))
                    // The primary action closes the dialog through the same onDismiss used for the
                    // back gesture or an outside tap, with haptic feedback turned off in
                    // bounceClick.
                    Button(
                        onClick = onDismiss,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp)
                            .bounceClick(haptic = false) { onDismiss() },
                        shape = RoundedCornerShape(Dimens.radiusPill),
                        colors = ButtonDefaults.buttonColors(containerColor = primary)
                    ) { Text("¡Vamos a vender!", style = MaterialTheme.typography.titleSmall) }

                    Spacer(Modifier.height(6.dp))
                    // Only notifies the caller; whether the dialog also closes depends on what
                    // onOpenLearn does.
                    TextButton(
                        onClick = onOpenLearn,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text("Me enseñan a usar la app", style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}

/**
 * Header graphic: a translucent gold halo pulses behind a solid 72dp gold medal.
 */
@Composable
private fun MedalWithGlow() {
    val transition = rememberInfiniteTransition(label = "glow")
    // Scale runs 1f to 1.35f in 900ms and reverses, so one full swell and shrink takes 1800ms; at
    // its peak the 76dp halo is drawn at about 102.6dp, reaching about 15dp past the medal on each
    // side.
    val pulse by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.35f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse),
        label = "glowPulse"
    )
    // The halo is emitted first so the medal paints over it; graphicsLayer comes before
    // background, so the scaling applies to the halo's fill.
    Box(contentAlignment = Alignment.Center) {
        // Halo dorado pulsante.
        Box(
            modifier = Modifier
                .size(76.dp)
                .graphicsLayer { scaleX = pulse; scaleY = pulse }
                .background(doradoAndino.copy(alpha = 0.3f), CircleShape)
        )
        Box(
            modifier = Modifier.size(72.dp).background(doradoAndino, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // No content description is set, so screen readers skip the icon and the headline text
            // carries the meaning.
            Icon(
                Icons.Filled.WorkspacePremium,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.size(40.dp)
            )
        }
    }
}

/**
 * Lays out one feature as a 44dp circle holding a 24dp icon, a 14dp gap and a text column.
 */
@Composable
private fun FeatureRow(item: FeatureItem) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.size(44.dp).background(surfaceContainer, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(item.icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurface, modifier = Modifier.size(24.dp))
        }
        Spacer(Modifier.size(14.dp))
        // In the Row this unweighted column is measured after the fixed-size items and fills the
        // remaining width, so long descriptions wrap instead of pushing past the edge.
        Column(Modifier.fillMaxWidth()) {
            Text(item.title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
            Text(item.desc, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
