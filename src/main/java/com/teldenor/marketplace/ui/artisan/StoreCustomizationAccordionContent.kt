package com.teldenor.marketplace.ui.artisan

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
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

@Composable
private fun StoreCustomizationAccordionContent(
    coverPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri>,
    viewModel: StoreCustomizationViewModel,
    context: Context,
    uploadingCoverState: State<Boolean>,
) {
    val uploadingCover by uploadingCoverState
    SubHeader("Portada")
    // Tapping the cover area opens the image-only media picker
    val onPickCover = remember(coverPicker) { { coverPicker.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly)) } }
    // The height follows the width at 7/16, so a 320dp-wide box is 140dp tall. Clipping before
    // background keeps the fill inside the rounded corners.
    Box(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 7f).clip(RoundedCornerShape(16.dp)).background(surfaceContainer).bounceClick(haptic = false, onClick = onPickCover), contentAlignment = Alignment.Center) {
        // A blank URL skips the image and leaves the surfaceContainer background. Crop fills the
        // fixed frame and trims any overflow.
        if (viewModel.coverUrl.isNotBlank()) AsyncImage(ImageRequest.Builder(context).data(viewModel.coverUrl).crossfade(300).build(), "Portada", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // This draws on top of the cover image, so the current cover stays visible under the
        // spinner while an upload runs.
        if (uploadingCover) CircularProgressIndicator(color = primary)
        else Row(modifier = Modifier.clip(RoundedCornerShape(50.dp)).background(Color.Black.copy(alpha = 0.45f)).padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Outlined.PhotoCamera, null, Modifier.size(18.dp), tint = Color.White); Spacer(Modifier.size(6.dp)); Text(if (viewModel.coverUrl.isBlank()) "Agregar portada" else "Cambiar portada", color = Color.White, style = MaterialTheme.typography.labelMedium) }
    }
    // Input over 60 characters is cut, not rejected, so a long paste keeps only its first 60.
    // Keying remember on viewModel gives the field the same callback across recompositions.
    val onStoreNameChange = remember(viewModel) { { it: String -> viewModel.storeName = it.take(60) } }
    OutlinedTextField(viewModel.storeName, onStoreNameChange, Modifier.fillMaxWidth(), label = { Text("Nombre de la tienda") }, placeholder = { Text("Nombre visible para tus clientes") }, singleLine = true, shape = RoundedCornerShape(12.dp))
    // The 280-character cap is enforced here; maxLines = 5 only limits the visible height, not the
    // text length.
    val onDescriptionChange = remember(viewModel) { { it: String -> viewModel.description = it.take(280) } }
    OutlinedTextField(viewModel.description, onDescriptionChange, Modifier.fillMaxWidth(), label = { Text("Descripción") }, placeholder = { Text("Cuenta la historia de tu taller") }, maxLines = 5, shape = RoundedCornerShape(12.dp))
}
