package com.teldenor.marketplace.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.TrackChanges
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.DoradoAndino
import com.teldenor.marketplace.ui.theme.Primary
import com.teldenor.marketplace.ui.theme.Secondary
import com.teldenor.marketplace.ui.theme.SurfaceContainer
import com.teldenor.marketplace.ui.theme.SurfaceContainerHigh

// Ilustraciones simples del onboarding: un icono sobre un círculo de color.

@Composable
private fun OnbIconCircle(icon: ImageVector, size: Dp, container: Color, tint: Color) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(container),
        contentAlignment = Alignment.Center
    ) {
        // The icon fills a bit over half the circle, whatever the size the page asks for.
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(size * 0.55f))
    }
}

@Composable
fun OnbShoppingBag(size: Dp) = OnbIconCircle(Icons.Filled.ShoppingBag, size, SurfaceContainer, Primary)

@Composable
fun OnbSearchIcon(size: Dp) = OnbIconCircle(Icons.Filled.Search, size, Secondary, Color.White)

@Composable
fun OnbStarBadge(size: Dp) = OnbIconCircle(Icons.Filled.Star, size, DoradoAndino, Color.White)

@Composable
fun OnbShieldHero(size: Dp) = OnbIconCircle(Icons.Filled.VerifiedUser, size, SurfaceContainer, Secondary)

@Composable
fun OnbKeyIcon(size: Dp) = OnbIconCircle(Icons.Filled.Key, size, DoradoAndino, Color.White)

@Composable
fun OnbPerson(size: Dp) = OnbIconCircle(Icons.Filled.Person, size, SurfaceContainer, Primary)

/** Tarjeta de producto: la foto arriba y dos líneas de texto. */
@Composable
fun OnbProductCard(size: Dp) {
    Column(
        modifier = Modifier
            .width(size)
            .clip(RoundedCornerShape(16.dp))
            .background(SurfaceContainerHigh)
            .padding(10.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(size * 0.6f)
                .clip(RoundedCornerShape(10.dp))
                .background(Primary.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Image, contentDescription = null, tint = Primary, modifier = Modifier.size(size * 0.3f))
        }
        Spacer(Modifier.height(8.dp))
        Box(Modifier.fillMaxWidth(0.8f).height(8.dp).clip(RoundedCornerShape(50)).background(Primary.copy(alpha = 0.35f)))
        Spacer(Modifier.height(6.dp))
        Box(Modifier.fillMaxWidth(0.5f).height(8.dp).clip(RoundedCornerShape(50)).background(DoradoAndino))
    }
}

/** Las piezas en fila, apoyadas sobre un estante. */
@Composable
fun OnbShelfHero(content: @Composable RowScope.() -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Bottom,
            content = content
        )
        Spacer(Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .width(260.dp)
                .height(8.dp)
                .clip(RoundedCornerShape(50))
                .background(SurfaceContainerHigh)
        )
    }
}

/** Ilustraciones de la intro para vendedores. */
enum class OnbShapes(val icon: ImageVector) {
    Upload(Icons.Filled.CloudUpload),
    Checkmark(Icons.Filled.Verified),
    Target(Icons.Filled.TrackChanges)
}

@Composable
fun PageArt(shape: OnbShapes) = OnbIconCircle(shape.icon, 160.dp, SurfaceContainer, Primary)
