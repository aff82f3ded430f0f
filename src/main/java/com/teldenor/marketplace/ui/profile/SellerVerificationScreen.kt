/*
 * Shows the seller identity-verification form. It reads status, CI number, photo, submitting flag
 * and error from SellerVerificationViewModel as Compose state, and sends edits back through
 * onCiChange, onPhotoPicked and submit. The status string picks the headline. The CI field, photo
 * box and submit button appear only when status is neither "verified" nor "pending", so "rejected"
 * or any other value lets the user send again. The photo comes from the system visual-media
 * picker, limited to images.
 */
package com.teldenor.marketplace.ui.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Verificación de identidad del vendedor: número de carnet y foto del documento; muestra el estado
 * que informa el backend (sin enviar, en revisión, verificado).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellerVerificationScreen(
    onBack: () -> Unit,
    viewModel: SellerVerificationViewModel = hiltViewModel(),
) {
    // Each collectAsState recomposes the screen when the view model emits. Status is compared
    // against plain string literals below, so a value outside the three named ones falls to the
    // default text.
    val status by viewModel.status.collectAsState()
    val ci by viewModel.ciNumber.collectAsState()
    val photo by viewModel.photoUri.collectAsState()
    val submitting by viewModel.isSubmitting.collectAsState()
    val error by viewModel.error.collectAsState()
    // The picker gives back null when the user leaves without choosing. Only a real uri reaches
    // the view model, so a photo picked earlier stays in place.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) viewModel.onPhotoPicked(uri)
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Verificar identidad", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)
                .verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // For example, "rejected" shows the retry text and still shows the form below. An
            // empty or unknown status shows the invitation text.
            val statusText = when (status) {
                "verified" -> "✅ Sos vendedor verificado."
                "pending" -> "⏳ Tu verificación está en revisión."
                "rejected" -> "Tu verificación fue rechazada. Podés enviarla de nuevo."
                else -> "Verificá tu identidad para vender con la insignia de confianza."
            }
            // Only the verified state is tinted with the theme primary; every other status uses
            // onSurface.
            Text(statusText, style = MaterialTheme.typography.titleMedium, color = if (status == "verified") primary else MaterialTheme.colorScheme.onSurface)
            // While the request is pending or already verified, the form is hidden, so no new
            // submission can start from this screen.
            if (status != "verified" && status != "pending") {
                OutlinedTextField(
                    value = ci, onValueChange = viewModel::onCiChange, modifier = Modifier.fillMaxWidth(),
                    label = { Text("Número de carnet (CI)") }, singleLine = true, shape = RoundedCornerShape(12.dp),
                )
                // The 1.6 aspect ratio makes the box 200 dp tall at 320 dp width. Tapping anywhere
                // in it opens the image-only picker.
                Box(
                    Modifier.fillMaxWidth().aspectRatio(1.6f).clip(RoundedCornerShape(16.dp)).background(surfaceContainerLow)
                        .clickable { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                    contentAlignment = Alignment.Center,
                ) {
                    // With a photo, Coil loads the uri cropped to fill the card. Without one, the
                    // prompt to tap is shown instead.
                    if (photo != null) AsyncImage(photo, "Foto del carnet", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    else Text("Tocá para subir la foto de tu carnet")
                }
                // The error text appears only while the view model holds a non-null message.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                // canSubmit() is called during composition, so it is checked again each time one
                // of the collected values above changes. The button also stays disabled while a
                // submission is running, which keeps it from sending twice.
                Button(
                    onClick = viewModel::submit,
                    enabled = viewModel.canSubmit() && !submitting,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(if (submitting) "Enviando…" else "Enviar verificación") }
            }
        }
    }
}
