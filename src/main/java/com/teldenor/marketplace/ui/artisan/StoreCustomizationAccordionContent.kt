/*
 * Builds the content of an artisan's store customization accordion. A composable function lays out
 * the cover image and the store name and description fields. A class, given its colors, callbacks,
 * gallery picker and upload flag, draws the sections link, the badge chips and the workshop
 * gallery when invoked. Both parts read and write the shared StoreCustomizationViewModel directly,
 * so edits, removals and the shown cover all pass through it. Image picking goes through launchers
 * the caller creates, and the caller's upload State values only switch tiles between a spinner and
 * a prompt.
 */
package com.teldenor.marketplace.ui.artisan

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainer

/**
 * Top-level composable. It emits its elements straight into whatever layout calls it and holds no
 * state of its own.
 */
@Composable
internal fun StoreCustomizationAccordionContent(
    coverPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    viewModel: StoreCustomizationViewModel,
    context: Context,
    uploadingCoverState: State<Boolean>,
) {
    // Delegated read of the State, so a change to the caller's upload flag recomposes this
    // content.
    val uploadingCover by uploadingCoverState
    SubHeader("Portada")
    // Tapping the cover area opens the image-only media picker
    val onPickCover = remember(coverPicker) { { coverPicker.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly)) } }
    // The 16:7 ratio fixes the height from the width: at 350dp wide the cover is 153.125dp tall.
    // The whole box is the tap target.
    Box(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 7f).clip(RoundedCornerShape(16.dp)).background(surfaceContainer).bounceClick(haptic = false, onClick = onPickCover), contentAlignment = Alignment.Center) {
        // A blank URL draws no image, leaving only the surfaceContainer background behind the
        // chip.
        if (viewModel.coverUrl.isNotBlank()) AsyncImage(ImageRequest.Builder(context).data(viewModel.coverUrl).crossfade(300).build(), "Portada", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // While a cover upload runs, the spinner replaces the camera chip, and any existing cover
        // stays visible underneath. The chip label depends only on whether coverUrl is blank.
        if (uploadingCover) CircularProgressIndicator(color = primary)
        else Row(modifier = Modifier.clip(RoundedCornerShape(50.dp)).background(Color.Black.copy(alpha = 0.45f)).padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Outlined.PhotoCamera, null, Modifier.size(18.dp), tint = Color.White); Spacer(Modifier.size(6.dp)); Text(if (viewModel.coverUrl.isBlank()) "Agregar portada" else "Cambiar portada", color = Color.White, style = MaterialTheme.typography.labelMedium) }
    }
    // Keyed on viewModel so the lambda is rebuilt only if a different view model is passed.
    // take(60) truncates rather than rejects, so pasting 75 characters stores the first 60.
    val onStoreNameChange = remember(viewModel) { { it: String -> viewModel.storeName = it.take(60) } }
    OutlinedTextField(viewModel.storeName, onStoreNameChange, Modifier.fillMaxWidth(), label = { Text("Nombre de la tienda") }, placeholder = { Text("Nombre visible para tus clientes") }, singleLine = true, shape = RoundedCornerShape(12.dp))
    // Same truncation rule with a 280-character cap. A pasted 300-character text keeps its first
    // 280.
    val onDescriptionChange = remember(viewModel) { { it: String -> viewModel.description = it.take(280) } }
    OutlinedTextField(viewModel.description, onDescriptionChange, Modifier.fillMaxWidth(), label = { Text("Descripción") }, placeholder = { Text("Cuenta la historia de tu taller") }, maxLines = 5, shape = RoundedCornerShape(12.dp))
}

/**
 * Holds its inputs as fields and draws through invoke, so a caller can build it once and call it
 * like a composable function.
 */
class StoreCustomizationAccordionContent(
    private val accent: Color,
    private val onEditSections: () -> Unit,
    private val viewModel: StoreCustomizationViewModel,
    private val galleryPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    private val context: Context,
    private val uploadingGallery: State<Boolean>,
) {

    /**
     * FlowRow is an experimental layout API and needs this opt-in.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(accordionScope: ColumnScope) {
        // Only forwards the tap to onEditSections; the sections editor itself is handled
        // elsewhere.
        NavRow(
            icon = Icons.Outlined.ViewAgenda,
            accent = accent,
            title = "Secciones",
            subtitle = "Anuncio, bloques y productos destacados",
            onClick = onEditSections,
        )

        SubHeader("Insignias de tu tienda")
        Text(
            text = "Mostrá hasta 6 sellos en tu tienda. Tocá para activar o quitar.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Chips wrap onto new lines with 8dp horizontal gaps. Which badges are active is decided
        // inside StoreCustomizationBadges from the view model.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StoreCustomizationBadges(viewModel = viewModel, accent = accent)
        }

        SubHeader("Galería del taller")
        Text(
            text = "Fotos de tu taller o del proceso (no productos). Hasta 6.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Horizontal scrolling keeps up to six 96dp tiles plus the add tile reachable on narrow
        // screens.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Tiles follow the order of viewModel.gallery, and each URL is drawn as a 96dp square.
            viewModel.gallery.forEach { url ->
                Box(modifier = Modifier.size(96.dp), contentAlignment = Alignment.TopStart) {
                    AsyncImage(
                        model = ImageRequest.Builder(context).data(url).crossfade(200).build(),
                        contentDescription = "Foto del taller",
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(12.dp))
                            .background(surfaceContainer),
                        contentScale = ContentScale.Crop,
                    )
                    // Keyed on url as well as viewModel. Because the loop has no key(), a removal
                    // shifts tiles into earlier slots. With [a, b, c], removing a puts b in slot
                    // 0, and the url key rebuilds that slot's lambda to remove b rather than a.
                    val removeImage = remember(viewModel, url) { { viewModel.removeGalleryImage(url) } }
                    // Remove button in the tile's top-right corner, with a translucent black
                    // circle for contrast over the photo.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(4.dp)
                            .size(24.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.55f))
                            .bounceClick(onClick = removeImage),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Filled.Close, "Quitar", Modifier.size(16.dp), tint = Color.White)
                    }
                }
            }
            // The add tile shows only while the list holds fewer than six URLs. With six it
            // disappears, so no further picks can be started here.
            if (viewModel.gallery.size < 6) {
                // Remembered per launcher so recompositions reuse the same click lambda.
                val launchGalleryPicker =
                    remember(galleryPicker) {
                        {
                            galleryPicker.launch(
                                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                            )
                        }
                    }
                // bounceClick gets the negated upload flag as its first argument, so it receives
                // false while a gallery upload is running.
                Box(
                    modifier = Modifier
                        .size(96.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(surfaceContainer)
                        .bounceClick(!uploadingGallery.value, onClick = launchGalleryPicker),
                    contentAlignment = Alignment.Center,
                ) {
                    // Spinner and plus icon are exclusive. The flag is read through .value, which
                    // also subscribes this tile to upload changes.
                    if (uploadingGallery.value) {
                        CircularProgressIndicator(Modifier.size(24.dp), color = primary, strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.Filled.Add, "Agregar foto", tint = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }

}
