/*
 * Renders a Compose screen for editing a seller profile. Every field is read from
 * EditProfileViewModel flows, and every edit goes straight back through a view model handler, so
 * the screen keeps no copy of profile data except the hours dialog's draft text. The profile photo
 * and payout QR images come from the system photo picker and reach the view model as URIs. The
 * avatar row, hours dialog, pause switch and payout block each write through their own view model
 * call. Saving goes through viewModel.save, and a LaunchedEffect watches uiState to show the
 * result in a snackbar, reset the state and, on success, leave through onBack.
 */
package com.teldenor.marketplace.ui.profile

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary
import com.teldenor.marketplace.ui.theme.surfaceContainer
import com.teldenor.marketplace.ui.theme.surfaceContainerLow
import com.teldenor.marketplace.util.Avatars

/**
 * onBack serves both the top bar arrow and the exit after a successful save. The view model comes
 * from Hilt unless a caller passes one in.
 */
@Composable
fun EditProfileScreen(
    onBack: () -> Unit,
    viewModel: EditProfileViewModel = hiltViewModel()
) {
    // collectAsState turns each flow into Compose state, so any emission recomposes only the parts
    // that read it. uiState drives both the save button and the result snackbar.
    val uiState by viewModel.uiState.collectAsState()
    val nombre by viewModel.nombre.collectAsState()
    val ciudad by viewModel.ciudad.collectAsState()
    val bio by viewModel.bio.collectAsState()
    val email by viewModel.email.collectAsState()
    val tipo by viewModel.tipo.collectAsState()
    val fotoUrl by viewModel.fotoUrl.collectAsState()
    // While true, this disables the avatar tap and draws the dimmed spinner over the current
    // photo.
    val isUploadingPhoto by viewModel.isUploadingPhoto.collectAsState()
    // The payout values reach PayoutEditor as plain parameters with callbacks, so that composable
    // holds no payout state of its own beyond its picker launcher.
    val payoutMethod by viewModel.payoutMethod.collectAsState()
    val payoutQrUrl by viewModel.payoutQrUrl.collectAsState()
    val payoutPhone by viewModel.payoutPhone.collectAsState()
    val payoutHolder by viewModel.payoutHolder.collectAsState()
    val payoutNote by viewModel.payoutNote.collectAsState()
    // While true, this disables the QR box and replaces its content with a spinner.
    val isUploadingQr by viewModel.isUploadingQr.collectAsState()
    // Used both as the text shown in the hours card and as the starting draft each time the dialog
    // opens.
    val attentionHours by viewModel.attentionHours.collectAsState()
    // Drives the switch position and both status texts of the pause card.
    val paused by viewModel.paused.collectAsState()

    // The context is passed to Coil image requests.
    val context = LocalContext.current
    // Remembered so the same host survives recomposition. The Scaffold displays snackbars from it
    // and the result effect posts to it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Kept with remember rather than in the view model, so this flag lives only as long as this
    // composition.
    var showHoursDialog by remember { mutableStateOf(false) }

    // The dialog is composed only while the flag is true. Closing it drops its remembered draft,
    // so the next opening starts again from the current attentionHours.
    if (showHoursDialog) {
        // Save passes the dialog's trimmed text to the view model and closes the dialog. Cancel or
        // an outside tap closes it without touching the stored hours.
        AttentionHoursDialog(
            initial = attentionHours,
            onSave = {
                viewModel.onAttentionHoursChange(it)
                showHoursDialog = false
            },
            onDismiss = { showHoursDialog = false }
        )
    }

    // A null URI means the user left the picker without choosing, so nothing is sent to the view
    // model in that case.
    val photoPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        if (uri != null) viewModel.onPhotoSelected(uri)
    }

    // Keyed on uiState, so the effect restarts each time the state value changes and handles each
    // new state once. Loading and any other state fall into the empty branch.
    LaunchedEffect(uiState) {
        when (val state = uiState) {
            is EditProfileUiState.Success -> {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // resetState and onBack run only after the message has been shown.
                snackbarHostState.showSnackbar("Perfil actualizado correctamente")
                viewModel.resetState()
                // Leaving happens only on Success. On Error the user stays here, and the screen
                // itself clears none of the fields.
                onBack()
            }
            is EditProfileUiState.Error -> {
                // The Error state carries its own text, which is shown as is. After the snackbar
                // ends, resetState is called and the user can edit and save again.
                snackbarHostState.showSnackbar(state.message)
                viewModel.resetState()
            }
            else -> {}
        }
    }

    // The Column applies the Scaffold's paddingValues before its own 24 dp side padding, so
    // content starts below the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Editar perfil") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // Calls onBack directly, leaving without calling save. Nothing on this
                        // screen asks for confirmation of unsaved edits.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues)
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Together with the Column's 16 dp spacing, this gives the avatar extra room below the
            // top bar.
            Spacer(modifier = Modifier.height(8.dp))

            // Tappable avatar with camera badge
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(96.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .bounceClick(enabled = !isUploadingPhoto) {
                        // Requests images only, and the result arrives in photoPicker's callback.
                        // The enabled flag above blocks a second pick while a photo upload is
                        // running.
                        photoPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    },
                contentAlignment = Alignment.Center
            ) {
                // A blank fotoUrl, including one made only of spaces, shows the placeholder person
                // icon instead of asking Coil to load anything.
                if (fotoUrl.isNotBlank()) {
                    // Crop fills the 96 dp circle without letterboxing. crossfade(300) fades the
                    // image in over 300 ms once it has loaded.
                    AsyncImage(
                        model = ImageRequest.Builder(context).data(fotoUrl).crossfade(300).build(),
                        contentDescription = "Foto de perfil",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(
                        imageVector = Icons.Filled.Person,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                // Drawn after the photo so it sits on top of it: a 40% black veil with a white
                // spinner for as long as the upload runs.
                if (isUploadingPhoto) {
                    Box(
                        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    }
                }
                // Camera badge
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(30.dp)
                        .clip(CircleShape)
                        .background(primary),
                    contentAlignment = Alignment.Center
                ) {
                    // The badge box is the last child, so it is drawn above both the photo and the
                    // upload veil, in the bottom-end corner.
                    Icon(
                        imageVector = Icons.Outlined.PhotoCamera,
                        contentDescription = "Cambiar foto",
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }
            }
            Text(
                "Tocá la foto para subir una, o elegí un avatar",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )

            // ── Avatar picker ──
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 4.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // One circle per entry of Avatars.allUrls, and a tap hands that URL to
                // selectAvatar. An avatar counts as selected only when fotoUrl equals its URL
                // exactly, so a photo the user uploaded marks none of them.
                items(Avatars.allUrls) { url ->
                    val isSelected = fotoUrl == url
                    Box(
                        modifier = Modifier
                            .size(70.dp)
                            .clip(CircleShape)
                            .background(surfaceContainerLow)
                            .bounceClick { viewModel.selectAvatar(url) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // A 66 dp image inside the 70 dp circle leaves a ring of
                        // surfaceContainerLow (70 - 66) / 2 = 2 dp wide around each avatar.
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(url).crossfade(true).build(),
                            contentDescription = "Avatar",
                            modifier = Modifier.size(66.dp).clip(CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                        // matchParentSize covers the 70 dp box without changing its measured size.
                        // The tinted veil and white check mark appear only on the selected avatar.
                        if (isSelected) {
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .clip(CircleShape)
                                    .background(primary.copy(alpha = 0.30f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(Icons.Filled.CheckCircle, null,
                                    tint = Color.White, modifier = Modifier.size(22.dp))
                            }
                        }
                    }
                }
            }

            Text(
                "Información personal",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )

            // Like the other editable fields, this shows the view model's value and forwards every
            // keystroke to a handler. The visible text changes only once the matching flow emits
            // the new value.
            OutlinedTextField(
                value = nombre,
                onValueChange = viewModel::onNombreChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nombre") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary)
            )
            OutlinedTextField(
                value = ciudad,
                onValueChange = viewModel::onCiudadChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Ciudad") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary)
            )
            // The counter reads bio.length on each recomposition and turns the error color at 1000
            // characters or more. The field passes every change to onBioChange without cutting it,
            // so any limit beyond this warning belongs to that handler.
            OutlinedTextField(
                value = bio,
                onValueChange = viewModel::onBioChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Biografía") },
                placeholder = { Text("Contanos sobre tu marca o tu tienda…") },
                supportingText = {
                    Text(
                        text = "${bio.length} / 1000",
                        color = if (bio.length >= 1000) MaterialTheme.colorScheme.error
                                else MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.labelSmall
                    )
                },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary),
                minLines = 3,
                maxLines = 5
            )

            // ── Attention hours — opens the edit dialog ──
            Surface(
                onClick = { showHoursDialog = true },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = surfaceContainerLow,
            ) {
                // The Surface's onClick makes the whole card the tap target for opening the
                // dialog. The trailing Edit icon is only a visual cue.
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Icon(Icons.Filled.AccessTime, null, tint = primary,
                        modifier = Modifier.size(20.dp))
                    // weight(1f) gives the texts the width left after both icons, so long hours
                    // wrap instead of pushing the edit icon out of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Horario de atención",
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // ifBlank shows a prompt when no hours are set. The color switches to the
                        // muted variant in that same case, so the prompt reads as a hint rather
                        // than as saved hours.
                        Text(
                            text = attentionHours.ifBlank { "Toca para definir tu horario" },
                            style = MaterialTheme.typography.bodySmall,
                            color = if (attentionHours.isBlank())
                                MaterialTheme.colorScheme.onSurfaceVariant
                            else MaterialTheme.colorScheme.onSurface,
                        )
                    }
                    Icon(Icons.Filled.Edit, "Editar",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.size(16.dp))
                }
            }

            // ── Shop pause toggle ──
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = surfaceContainerLow,
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        // The title and explanation both follow paused, so the card always
                        // describes the same state the switch shows.
                        Text(
                            if (paused) "Productos pausados" else "Tienda activa",
                            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                        Text(
                            if (paused)
                                "Están fuera de línea mientras estés pausado. Apagá para volver a vender."
                            else
                                "Tus productos están en línea.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The switch shows paused as read from the view model. Toggling calls setPaused,
                    // so the thumb moves only once the view model updates paused.
                    Switch(
                        checked = paused,
                        onCheckedChange = viewModel::setPaused,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = primary,
                            uncheckedTrackColor = surfaceContainer,
                        )
                    )
                }
            }

            // ── Payout method ──
            PayoutEditor(
                method = payoutMethod,
                qrUrl = payoutQrUrl,
                phone = payoutPhone,
                holder = payoutHolder,
                note = payoutNote,
                uploadingQr = isUploadingQr,
                onMethod = viewModel::setPayoutMethod,
                onPhone = viewModel::onPayoutPhoneChange,
                onHolder = viewModel::onPayoutHolderChange,
                onNote = viewModel::onPayoutNoteChange,
                onQrPicked = viewModel::onPayoutQrPicked,
            )

            // Email and account type are shown disabled, with an onValueChange that does nothing.
            // They are read-only on this screen and go through no view model handler.
            OutlinedTextField(
                value = email, onValueChange = {}, modifier = Modifier.fillMaxWidth(), enabled = false,
                label = { Text("Correo") }, shape = RoundedCornerShape(12.dp), singleLine = true
            )
            OutlinedTextField(
                value = tipo, onValueChange = {}, modifier = Modifier.fillMaxWidth(), enabled = false,
                label = { Text("Tipo de cuenta") }, shape = RoundedCornerShape(12.dp), singleLine = true
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Disabled while uiState is Loading, so another save cannot be requested until the
            // current one reports back. The result is then handled by the LaunchedEffect above.
            Button(
                onClick = viewModel::save,
                modifier = Modifier.fillMaxWidth(),
                enabled = uiState !is EditProfileUiState.Loading,
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary),
                contentPadding = PaddingValues(vertical = 14.dp)
            ) {
                // While loading, the spinner takes the label's place inside the button.
                if (uiState is EditProfileUiState.Loading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text("Guardar cambios", fontWeight = FontWeight.Bold)
                }
            }

            // Bottom space so the save button does not sit flush against the end of the scrolling
            // content.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Dialog to edit the attention hours, with a text field limited to 200 characters.
 */
@Composable
private fun AttentionHoursDialog(
    initial: String,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The draft is seeded from initial only when the dialog enters composition. Changes to initial
    // while the dialog is open do not overwrite what the user has typed.
    var text by remember { mutableStateOf(initial) }
    // Confirm trims surrounding whitespace before calling onSave, so "  9am-6pm " is saved as
    // "9am-6pm" and a draft of only spaces becomes an empty string. Cancel and an outside tap both
    // call onDismiss, which drops the draft.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSave(text.trim()) }) {
                Text("Guardar", color = primary, fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancelar") }
        },
        icon = {
            Icon(Icons.Filled.AccessTime, null, tint = primary)
        },
        title = { Text("Horario de atención") },
        text = {
            Column {
                Text(
                    "Colocá un horario en el que puedas atender pedidos y envíos. " +
                        "Aparecerá en tu tienda y en todos tus productos para que " +
                        "los compradores sepan cuándo respondés.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(12.dp))
                // The filter rejects, as a whole, any change that would go past 200 characters
                // instead of truncating it. For example, with 195 characters typed, pasting 10
                // more leaves the text at 195. The counter turns the error color at exactly 200.
                OutlinedTextField(
                    value = text,
                    onValueChange = { if (it.length <= 200) text = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Ej: Lun a Vie 9am-6pm · Sáb 10am-2pm") },
                    supportingText = {
                        Text(
                            "${text.length} / 200",
                            color = if (text.length >= 200)
                                MaterialTheme.colorScheme.error
                            else MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.End,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    },
                    shape = RoundedCornerShape(12.dp),
                    maxLines = 4,
                    minLines = 2,
                )
            }
        }
    )
}

/**
 * Payout block: method chips ("qr" or "yape"), then either a QR image upload or the
 * Yape phone and holder fields, plus a free-form note once a method is chosen.
 */
@Composable
private fun PayoutEditor(
    method: String,
    qrUrl: String,
    phone: String,
    holder: String,
    note: String,
    uploadingQr: Boolean,
    onMethod: (String) -> Unit,
    onPhone: (String) -> Unit,
    onHolder: (String) -> Unit,
    onNote: (String) -> Unit,
    onQrPicked: (Uri) -> Unit,
) {
    val context = LocalContext.current
    // A launcher separate from the profile photo one, so QR picks go only to onQrPicked. A null
    // URI from a cancelled pick is ignored.
    val qrPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri -> if (uri != null) onQrPicked(uri) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            "¿Cómo querés cobrar?",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
        )
        Text(
            "Elegí cómo querés que te depositemos tu plata cuando vendas.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        // Method picker
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The chips compare method with the literal strings "qr" and "yape", so a blank method
            // selects neither. A tap sends that literal to onMethod, and tapping the chip that is
            // already selected sends the same value again rather than clearing it.
            FilterChip(selected = method == "qr", onClick = { onMethod("qr") },
                label = { Text("QR de cobro") },
                leadingIcon = { Icon(Icons.Filled.QrCode2, null, modifier = Modifier.size(16.dp)) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = secondary.copy(alpha = 0.16f),
                    selectedLabelColor = MaterialTheme.colorScheme.onSurface,
                    selectedLeadingIconColor = secondary,
                ))
            FilterChip(selected = method == "yape", onClick = { onMethod("yape") },
                label = { Text("Yape") },
                leadingIcon = { Icon(Icons.Filled.Phone, null, modifier = Modifier.size(16.dp)) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = secondary.copy(alpha = 0.16f),
                    selectedLabelColor = MaterialTheme.colorScheme.onSurface,
                    selectedLeadingIconColor = secondary,
                ))
        }

        // Only these two values show a detail block. A blank or any other method string shows
        // neither the QR box nor the Yape fields.
        if (method == "qr") {
            Text(
                "Subí la foto de tu QR (Yape o banco). Lo escaneamos para pagarte, sin que tipees nada.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // The whole 200 dp box is the tap target. Its clickable turns off while uploadingQr is
            // true, so another pick cannot start during an upload.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(surfaceContainer)
                    .clickable(enabled = !uploadingQr) {
                        // Requests images only, and the chosen URI comes back through qrPicker's
                        // callback.
                        qrPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The uploading check comes first, so during an upload the spinner replaces even
                // an existing QR image.
                when {
                    uploadingQr -> CircularProgressIndicator(color = primary)
                    // Fit, unlike the avatar's Crop, keeps the whole QR visible inside the box,
                    // with 8 dp of padding around it.
                    qrUrl.isNotBlank() -> AsyncImage(
                        model = ImageRequest.Builder(context).data(qrUrl).crossfade(200).build(),
                        contentDescription = "Tu QR de cobro",
                        modifier = Modifier.fillMaxSize().padding(8.dp),
                        contentScale = ContentScale.Fit,
                    )
                    else -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Filled.QrCode2, null, modifier = Modifier.size(40.dp), tint = secondary)
                        Spacer(Modifier.height(8.dp))
                        Text("Tocá para subir tu QR",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
            // This hint depends only on qrUrl, so it also stays visible while a replacement QR is
            // uploading.
            if (qrUrl.isNotBlank()) {
                Text("Tocá la imagen para cambiar el QR.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall)
            }
        } else if (method == "yape") {
            // Yape: phone number plus the account holder name.
            OutlinedTextField(
                value = phone, onValueChange = onPhone, modifier = Modifier.fillMaxWidth(),
                label = { Text("Tu número de celular") },
                placeholder = { Text("+51 9XX XXX XXX") },
                shape = RoundedCornerShape(12.dp), singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary),
            )
            // Marked optional only in its label. Both Yape fields pass text straight to their
            // callbacks, with no formatting or checks on the phone number here.
            OutlinedTextField(
                value = holder, onValueChange = onHolder, modifier = Modifier.fillMaxWidth(),
                label = { Text("Nombre del titular (opcional)") },
                placeholder = { Text("Ej: Nombre Apellido") },
                shape = RoundedCornerShape(12.dp), singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary),
            )
        }

        // The note appears for any non-blank method, including values other than "qr" and "yape",
        // and stays hidden until a method has been chosen.
        if (method.isNotBlank()) {
            OutlinedTextField(
                value = note, onValueChange = onNote, modifier = Modifier.fillMaxWidth(),
                label = { Text("Detalle / ref. interbancaria (si aplica)") },
                placeholder = { Text("Ej: Cuenta de ahorros · BCP · referencia 0042") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = secondary, focusedLabelColor = secondary),
                maxLines = 3,
            )
        }
    }
}
