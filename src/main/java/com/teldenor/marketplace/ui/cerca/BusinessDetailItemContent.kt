/*
 * Draws the header of a business detail item in a lazy list. A full-width cover band shows the
 * business's cover image, and a circular logo sits over its bottom-left corner. Both images load
 * asynchronously with a 300 ms crossfade and are cropped to fill their boxes. A blank URL skips
 * loading: the band keeps its plain background, and the logo circle shows a storefront icon
 * instead.
 */
package com.teldenor.marketplace.ui.cerca

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.teldenor.marketplace.data.model.CercaBusiness
import com.teldenor.marketplace.ui.theme.surfaceContainer
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * The business is fixed when the class is built, so showing a different business takes a new
 * instance.
 */
internal class BusinessDetailItemContent(private val business: CercaBusiness) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(190.dp)
                    .background(surfaceContainer), contentAlignment = Alignment.TopStart
            ) {
                // A cover that is empty or only whitespace sends no image request, so the
                // surfaceContainer colour shows through.
                if (business.cover.isNotBlank()) {
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current).data(business.cover)
                            .crossfade(300).build(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }

            // The outer Box gets its size from its children, so its height is the 190dp cover
            // band. Aligned BottomStart, the logo therefore sits inside the band, 10dp above its
            // bottom edge and 16dp in from the start.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 16.dp, bottom = 10.dp), contentAlignment = Alignment.TopStart
            ) {
                // Clipping comes before the background, so the fill and the logo image drawn
                // inside are both cut to the 72dp circle.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape)
                        .background(surfaceContainerLow), contentAlignment = Alignment.Center
                ) {
                    if (business.logo.isNotBlank()) {
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current).data(business.logo)
                                .crossfade(300).build(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // This fallback appears only when the logo string is blank.
                        Icon(
                            Icons.Outlined.Storefront,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }
    }
}
