/*
 * Renders one product as a tappable card: a square cropped thumbnail, the name, the price and an
 * out-of-stock label when stock is zero. The image is fetched with Coil from the URL that thumbUrl
 * derives from product.imageUrl. Taps anywhere on the card go to onClick. The caller's modifier is
 * applied only to the outer card, so the caller decides its width.
 */
package com.teldenor.marketplace.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainer
import com.teldenor.marketplace.util.thumbUrl

/**
 * Tarjeta compacta de producto (foto, nombre, precio) para la tienda del artesano y los
 * relacionados del detalle.
 */
@Composable
internal fun ProductTile(
    product: Product,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Passing onClick to Card makes the whole tile a single click target, so the image and texts
    // need no handlers of their own.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(Dimens.radiusCard),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.elevationCard),
    ) {
        // fillMaxWidth plus aspectRatio(1f) makes the image a square as wide as the card, so a
        // 160dp-wide card gets a 160x160dp image. Crop fills that square without letterboxing, the
        // background colour shows until the image loads, and crossfade(300) fades it in over 300
        // ms.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(thumbUrl(product.imageUrl)).crossfade(300).build(),
            contentDescription = product.name,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(surfaceContainer),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.padding(10.dp)) {
            // Two lines with an ellipsis keep long names from making one tile much taller than its
            // neighbours.
            Text(
                text = product.name,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The price is interpolated as it stands, so its formatting is whatever priceBs's
            // string form gives.
            Text(
                text = "Bs. ${product.priceBs}",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = primary,
            )
            // Stock 0 still lists the product, marked so nobody expects to buy it.
            if (product.stock == 0) {
                // The check is for exactly 0, so only that value shows this label.
                Text(
                    text = "Agotado",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}
