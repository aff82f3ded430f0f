/*
 * Shows the artisan directory from the view model's state: a spinner while loading, a centered
 * notice when there is nothing to show, and on success a scrolling list with one shared header
 * item followed by one card per artisan. The Scaffold-style padding passed in is folded into the
 * list's contentPadding instead of a modifier, so cards scroll under the bars while the first and
 * last still clear them. Each card shows an avatar, the name with an optional verified badge, a
 * title and city line and, when there are reviews, a rating line, and reports the artisan's id
 * through onArtisanClick. ArtisanAvatar is internal, so other screens in the module can reuse its
 * photo-or-initial circle.
 */
package com.teldenor.marketplace.ui.artisans

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.data.model.Artisan
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primaryContainer
import com.teldenor.marketplace.ui.theme.onPrimaryContainer
import com.teldenor.marketplace.ui.theme.secondary

/**
 * Directorio de artesanos: los que tienen productos en el catálogo, en orden alfabético.
 * Tocar uno abre su tienda.
 */
@Composable
fun ArtisansScreen(
    padding: PaddingValues,
    onArtisanClick: (String) -> Unit,
) {
    // hiltViewModel takes the view model from the nearest ViewModelStoreOwner, so the same
    // instance survives recomposition and configuration changes.
    val viewModel: ArtisansViewModel = hiltViewModel()
    // Each new state emitted by the view model triggers a recomposition that picks the matching
    // branch below.
    val uiState by viewModel.uiState.collectAsState()

    // Every composable lambda in this file captures something: the one without captures is the
    // header, which lives in ArtisansScreenSingletons.headerItem.
    when (val state = uiState) {
        // Loading and Empty are matched by equality, while Success is matched by type because only
        // Success carries the artisan list.
        ArtisansUiState.Loading -> Box(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }

        // The screen padding is applied first and the extra 32dp after it, so the notice keeps
        // clear of the bars and also of the screen edges.
        ArtisansUiState.Empty -> Box(
            modifier = Modifier.fillMaxSize().padding(padding).padding(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "Todavía no hay artesanos con productos publicados.",
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }

        is ArtisansUiState.Success -> LazyColumn(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                top = padding.calculateTopPadding() + 8.dp,
                bottom = padding.calculateBottomPadding() + 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The header goes in first and has no key; asLambda only changes the static type of
            // the shared lambda to the content type that item() expects.
            item(content = ArtisansScreenSingletons.headerItem.asLambda())
            // Keying by id ties each row to its artisan when the list changes; LazyColumn rejects
            // duplicate keys, so every id in the list must be unique.
            items(state.artisans, key = { it.id }) { artisan ->
                ArtisanRow(artisan = artisan, onClick = { onArtisanClick(artisan.id) })
            }
        }
    }
}

@Composable
private fun ArtisanRow(artisan: Artisan, onClick: () -> Unit) {
    // Passing onClick to Card makes the whole card a single touch target that calls the row's
    // callback.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.radiusCard),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.elevationCard),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The avatar has a fixed 56dp size; a blank photoUrl shows the name's initial instead
            // of an image.
            ArtisanAvatar(photoUrl = artisan.photoUrl, name = artisan.name, size = 56.dp)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all width left after the avatar and the arrow, so
            // the arrow stays at the right edge even for long names.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = artisan.name,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    // The badge and its 4dp gap appear only for verified artisans, so unverified
                    // names sit with no trailing space.
                    if (artisan.verified) {
                        Spacer(Modifier.width(4.dp))
                        Icon(Icons.Filled.Verified, "Verificado", Modifier.size(16.dp), tint = secondary)
                    }
                }
                // The title, when the artisan set one, goes before the city: "Tejedora · Cochabamba".
                Text(
                    text = listOf(artisan.title, artisan.city).filter { it.isNotBlank() }.joinToString(" · "),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The rating line is hidden with zero reviews; otherwise ratingAvg 4.5 and
                // reviewsTotal 12 give "★ 4.5 (12 reseñas)", with the decimal separator taken from
                // the device's default locale.
                if (artisan.reviewsTotal > 0) {
                    Text(
                        text = "★ %.1f (%d reseñas)".format(artisan.ratingAvg, artisan.reviewsTotal),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // The arrow is decorative, so a null contentDescription keeps screen readers from
            // announcing it.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Foto circular del artesano; sin foto, la inicial de su nombre. */
@Composable
internal fun ArtisanAvatar(photoUrl: String, name: String, size: Dp, modifier: Modifier = Modifier) {
    // clip comes before background, so the container color is painted inside the circle and not as
    // a square behind it.
    Box(
        modifier = modifier.size(size).clip(CircleShape).background(primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        // Only a blank photoUrl falls back to the initial; any other string is handed to the image
        // loader.
        if (photoUrl.isNotBlank()) {
            // Crop scales the photo to cover the whole circle, and the 300ms crossfade fades it in
            // over the container color once it loads.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(photoUrl).crossfade(300).build(),
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The first character is uppercased, so "maría" shows "M"; an empty name shows an
            // empty circle.
            Text(
                text = name.take(1).uppercase(),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = onPrimaryContainer,
            )
        }
    }
}
