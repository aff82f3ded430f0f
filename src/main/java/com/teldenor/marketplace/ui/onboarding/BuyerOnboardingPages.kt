/*
 * Builds the buyer onboarding screens. One shared layout takes a hero composable, a title and a
 * subtitle, and each buyer page fills it with fixed Spanish copy and its own artwork. The hero is
 * passed as a lambda, so each page picks its illustration while spacing, typography and the accent
 * bar stay the same on every page.
 */
package com.teldenor.marketplace.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.ui.theme.DoradoAndino

/**
 * Centers the whole stack in the available space, with 32dp side padding that narrows the text
 * width.
 */
@Composable
fun OnbPage(
    title: String,
    subtitle: String,
    hero: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The hero is drawn above the title. Because the column is centered as a block, a taller
        // hero pushes the text lower.
        hero()
        Spacer(Modifier.height(36.dp))
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium.copy(
                fontWeight = FontWeight.Bold
            ),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(10.dp))
        // RoundedCornerShape(50) means 50 percent corners, so this 4dp-tall bar gets fully round
        // 2dp ends. The clip comes before the background so that the fill is rounded too.
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(50))
                .background(DoradoAndino)
        )
        Spacer(Modifier.height(16.dp))
        // The subtitle uses onSurfaceVariant, which gives it less emphasis than the title's
        // onBackground color.
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
    }
}

// ── Pantallas del onboarding comprador ──────────────────────

@Composable
fun BuyerPageWelcome() {
    // The first and last pages show a single 160dp illustration. The middle pages pair two pieces
    // of art inside OnbShelfHero.
    OnbPage(
        title = "Bienvenido a Artesanal",
        subtitle = "Descubrí lo hecho a mano de Bolivia, directo de quien lo crea.",
        hero = { OnbShoppingBag(size = 160.dp) }
    )
}

@Composable
fun BuyerPageSearch() {
    OnbPage(
        title = "Encontrá lo que te gusta",
        subtitle = "Buscá por nombre o explorá por categorías: rosas eternas, tejidos, cerámica y mucho más.",
        hero = {
            OnbShelfHero {
                // In each OnbShelfHero pair, the first composable is given the larger size: 124
                // versus 110 here, 132 versus 72 and 134 versus 72 on the next pages.
                OnbShoppingBag(size = 124.dp)
                OnbSearchIcon(size = 110.dp)
            }
        }
    )
}

@Composable
fun BuyerPageDetail() {
    OnbPage(
        title = "Mirá cada detalle",
        subtitle = "Fotos, precio, reseñas y stock. Todo claro antes de decidir tu compra.",
        hero = {
            OnbShelfHero {
                OnbProductCard(size = 132.dp)
                OnbStarBadge(size = 72.dp)
            }
        }
    )
}

@Composable
fun BuyerPageVerifiedStores() {
    OnbPage(
        title = "Comprá con confianza",
        subtitle = "Entrá a la tienda de cada vendedor verificado y pagá protegido: cobran recién cuando confirmás que recibiste.",
        hero = {
            OnbShelfHero {
                OnbShieldHero(size = 134.dp)
                OnbKeyIcon(size = 72.dp)
            }
        }
    )
}

@Composable
fun BuyerPageSellBridge() {
    // This last buyer page points the user to the Profile screen to start selling. It does not
    // navigate there itself.
    OnbPage(
        title = "¿Querés vender lo que hacés?",
        subtitle = "Andá a tu Perfil y empezá a publicar. Ahí te mostramos cómo abrir tu propia tienda.",
        hero = { OnbPerson (size = 160.dp) }
    )
}
