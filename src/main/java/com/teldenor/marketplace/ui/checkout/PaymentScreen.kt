/*
 * Runs the checkout payment step. The screen shows the order code and total in bolivianos, the
 * payee's QR code and three numbered instructions. It lets the buyer pick a screenshot of the
 * payment and sends it through the view model. Loading, error and submission flags come from the
 * view model's uiState. The chosen image's Uri stays in saveable UI state until submitProof
 * receives it. When the state reports the submission as done, a LaunchedEffect hands the order id
 * to onOrderDetail.
 */
package com.teldenor.marketplace.ui.checkout

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.QrCodeScanner
import androidx.compose.material.icons.outlined.Upload
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/** Paso 3 del checkout: QR del cobrador, monto y comprobante del pago. */
@Composable
fun PaymentScreen(
    onOrderDetail: (String) -> Unit,
    viewModel: PaymentViewModel = hiltViewModel()
) {
    // Each state field read below, such as the QR URL, payee, error and submitting flags,
    // recomposes the screen when the view model emits a new state.
    val state by viewModel.uiState.collectAsState()
    // Only the UI holds the chosen proof until it is submitted. rememberSaveable keeps the Uri
    // across rotation and process recreation, so the preview and the enabled submit button survive
    // them.
    var proof by rememberSaveable { mutableStateOf<Uri?>(null) }
    // GetContent returns null when the picker is cancelled. In that case the earlier proof and any
    // error are left as they were.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A new pick replaces the previous proof, and the stale error is cleared so it no
            // longer shows under a different image.
            proof = uri
            viewModel.clearError()
        }
    }

    // Once the proof is in, the order itself shows that it is being verified.
    LaunchedEffect(state.submitted) {
        // The effect restarts whenever submitted changes, so navigation happens on the switch to
        // true. It also happens at once if the state is already submitted when the screen first
        // composes.
        if (state.submitted) onOrderDetail(viewModel.orderId)
    }

    // The list is rebuilt on every recomposition, and the second step reads totalBs each time. For
    // example, a total of 150 gives "Bs. 150, ni más ni menos.".
    val steps = listOf(
        PaymentStep(Icons.Outlined.QrCodeScanner, "Escaneá el QR", "Abrí la app de tu banco y escaneá el código."),
        PaymentStep(Icons.Outlined.Payments, "Pagá el monto exacto", "Bs. ${viewModel.totalBs}, ni más ni menos."),
        PaymentStep(Icons.Outlined.PhotoCamera, "Subí el comprobante", "Una captura del pago, así lo verificamos y avisamos al vendedor."),
    )

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Pago") },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CheckoutStepsBar(2, Modifier.padding(vertical = 4.dp))

            Text(
                "Pedido #${viewModel.orderCode}",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                "Bs. ${viewModel.totalBs}",
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
                color = primary
            )

            // The fixed white colour keeps the QR on the same light background in any colour
            // scheme.
            Surface(
                shape = RoundedCornerShape(Dimens.radiusCard),
                color = Color.White,
                shadowElevation = Dimens.elevationCard
            ) {
                // The 240dp box minus 12dp of padding on each side leaves a 216dp square for the
                // spinner, the message or the image.
                Box(Modifier.size(240.dp).padding(12.dp), contentAlignment = Alignment.Center) {
                    // Branches are checked in order. While isLoadingQr is true the spinner shows
                    // even if a URL is already present. A null or blank URL shows the unavailable
                    // message, and anything else loads the image.
                    when {
                        state.isLoadingQr -> CircularProgressIndicator(color = primary)
                        state.qrUrl.isNullOrBlank() -> Text(
                            "QR no disponible",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        else -> AsyncImage(
                            model = state.qrUrl,
                            contentDescription = "QR de pago",
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }
            }
            // The payee line is left out entirely when the name is blank.
            if (state.payee.isNotBlank()) {
                Text(
                    "A nombre de ${state.payee}",
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                )
            }

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                color = surfaceContainerLow
            ) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Steps are numbered from one, so the three rows read 1, 2 and 3.
                    steps.forEachIndexed { index, step -> PaymentStepRow(index + 1, step) }
                }
            }

            // The preview appears only after a pick. Crop fills the 160dp-high strip, so parts of
            // a tall screenshot are cut off.
            proof?.let { uri ->
                AsyncImage(
                    model = uri,
                    contentDescription = "Comprobante elegido",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .clip(RoundedCornerShape(Dimens.radiusCard))
                )
            }

            // The error sits between the preview and the buttons. The next successful pick removes
            // it through clearError.
            state.error?.let {
                Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }

            OutlinedButton(
                onClick = { picker.launch("image/*") },
                enabled = !state.isSubmitting,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(Dimens.radiusPill)
            ) {
                Icon(Icons.Outlined.PhotoCamera, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text(if (proof == null) "Elegir comprobante" else "Cambiar comprobante")
            }
            // Submitting needs a chosen proof and no submission in progress, which blocks double
            // sends. The proof?.let check still skips the call if proof is null.
            Button(
                onClick = { proof?.let(viewModel::submitProof) },
                enabled = proof != null && !state.isSubmitting,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(Dimens.radiusPill),
                colors = ButtonDefaults.buttonColors(containerColor = primary)
            ) {
                // During submission the label becomes a small spinner with "Enviando…". Otherwise
                // it shows the upload icon and "Enviar comprobante".
                if (state.isSubmitting) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("Enviando…", fontWeight = FontWeight.Bold)
                } else {
                    Icon(Icons.Outlined.Upload, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Enviar comprobante", fontWeight = FontWeight.Bold)
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Lays out one instruction row: the step icon in a primary-tinted circle at 12% alpha, then
 * "number. title" in bold above the description.
 */
@Composable
private fun PaymentStepRow(number: Int, step: PaymentStep) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(step.icon, contentDescription = null, tint = primary, modifier = Modifier.size(18.dp))
        }
        // weight(1f) gives the text column the rest of the row after the 32dp icon, so long
        // descriptions wrap rather than push the row wider.
        Column(Modifier.weight(1f)) {
            Text(
                "$number. ${step.title}",
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                step.description,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
