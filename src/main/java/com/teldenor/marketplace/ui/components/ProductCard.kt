/*
 * Draws a product tile for grids and rows. The product photo has a favourite toggle overlaid on
 * it, with the name, price and optionally the city underneath. Clicks on the card and on the heart
 * go to separate callbacks. The compact flag switches the name to a smaller style and hides the
 * city line.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.util.thumbUrl

/**
 * Tarjeta de producto de las grillas (inicio y búsqueda): foto, corazón de favorito, nombre,
 * precio y ciudad. En modo compacto (filas horizontales) se omite la ciudad.
 */
@Composable
fun ProductCard(
    product: Product,
    isFavorite: Boolean,
    modifier: Modifier = Modifier,
    imageAspectRatio: Float = 0.8f,
    compact: Boolean = false,
    onClick: () -> Unit = {},
    onToggleFavorite: () -> Unit = {},
) {
    // Tapping anywhere on the card calls onClick. The 8dp bottom padding is applied after the
    // caller's modifier, so it adds to the caller's own spacing.
    Card(
        onClick = onClick,
        modifier = modifier.padding(bottom = 8.dp),
        shape = RoundedCornerShape(Dimens.radiusCard),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.elevationCard),
    ) {
        // The Box layers the favourite button over the image's top-end corner.
        Box {
            // imageAspectRatio is width over height. At the default 0.8, a 160dp-wide card gets a
            // 200dp-tall image, cropped to fill, with surfaceVariant behind it while loading.
            AsyncImage(
                model = thumbUrl(product.imageUrl),
                contentDescription = product.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(imageAspectRatio)
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentScale = ContentScale.Crop,
            )
            // The favourite button reports through onToggleFavorite, separately from the card's
            // onClick, and is sized at 34dp with an 18dp icon.
            FavoriteButton(
                isFavorite = isFavorite,
                onClick = onToggleFavorite,
                modifier = Modifier.align(Alignment.TopEnd).padding(6.dp),
                containerSize = 34.dp,
                iconSize = 18.dp,
            )
        }
        Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp)) {
            // Names are cut to two lines with an ellipsis, using labelMedium in compact mode and
            // titleSmall otherwise.
            Text(
                text = product.name,
                color = MaterialTheme.colorScheme.onSurface,
                style = if (compact) MaterialTheme.typography.labelMedium else MaterialTheme.typography.titleSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The price is shown exactly as priceBs prints, prefixed with "Bs.".
            Text(
                text = "Bs. ${product.priceBs}",
                color = primary,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold),
            )
            // The city line is shown only outside compact mode and only when the city is not
            // blank.
            if (!compact && product.city.isNotBlank()) {
                Text(
                    text = product.city,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                )
            }
        }
    }
}
