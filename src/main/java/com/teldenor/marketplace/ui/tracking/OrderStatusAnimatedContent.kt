/*
 * Renders the body of an order-tracking panel that is shown inside an AnimatedVisibility block,
 * from a seller header down to actions that depend on the stage. The class keeps every input as a
 * constructor value and exposes one composable invoke, so each recomposition reads the same state,
 * stage, permission flag and mode. The stage and permission checks decide which rows appear.
 * ENTREGADO hides the contact and location rows and shows the rating block instead. User actions
 * leave only through the supplied callbacks, except Cancelar, which sets the caller-owned
 * showCancelDialog state.
 */
package com.teldenor.marketplace.ui.tracking

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.surfaceContainer

/**
 * Content of an AnimatedVisibility block: call it with the block's AnimatedVisibilityScope; all
 * inputs are fixed at construction.
 */
internal class OrderStatusAnimatedContent(
    private val state: LiveTrackingUiState,
    private val stage: TrackingStage,
    private val hasLocationPermission: Boolean,
    private val onConfirmDelivered: () -> Unit,
    private val onWriteReview: () -> Unit,
    private val onCall: (String) -> Unit,
    private val onChat: () -> Unit,
    private val showCancelDialog: MutableState<Boolean>,
    private val exactMode: Boolean,
    private val onModeChange: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The seller profile may be null, so every read from it below uses safe calls.
        val seller = state.sellerProfile
        // The store name wins only when it is not blank. For example, a storeName of "  " falls
        // back to state.sellerName.
        val displayName = seller?.storeName?.takeIf { it.isNotBlank() } ?: state.sellerName
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // If both names are blank, the whole header is skipped, and the avatar goes with it.
            if (displayName.isNotBlank()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // A 44dp circle whose surfaceContainer background acts as an empty placeholder
                    // when there is no photo.
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(surfaceContainer),
                        contentAlignment = Alignment.TopStart
                    ) {
                        val photo = seller?.photoUrl
                        // isNullOrBlank covers both a missing seller and a blank URL in one check.
                        if (!photo.isNullOrBlank()) {
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(seller?.photoUrl)
                                    .crossfade(300)
                                    .build(),
                                contentDescription = "Foto del vendedor",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    // weight(1f) gives the name column all the row width left after the avatar and
                    // spacing.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text = displayName,
                            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
                        )
                        Text(
                            text = "Vendedor",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
            // Contact actions are offered only while the order is not yet delivered.
            if (stage != TrackingStage.ENTREGADO) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A null seller or a null whatsapp value becomes an empty string, which hides
                    // the Llamar button.
                    val phoneNumber = seller?.whatsapp?.trim().orEmpty()
                    if (phoneNumber.isNotBlank()) {
                        // Keying remember on onCall and phoneNumber rebuilds the click lambda when
                        // either changes, so a call never uses an old number.
                        OutlinedButton(
                            onClick = remember(onCall, phoneNumber) {
                                {
                                    onCall(phoneNumber)
                                }
                            },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(Dimens.radiusPill),
                            content = { Text("Llamar") }
                        )
                    }
                    // Chat is always in this row. Every visible button has weight 1f, so they
                    // split the width equally: three buttons get a third each.
                    OutlinedButton(
                        onClick = onChat,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(Dimens.radiusPill),
                        content = { Text("Chat") }
                    )
                    // Cancelling is offered only during PREPARACION. The click only sets the
                    // shared flag, and the dialog is drawn by whoever owns showCancelDialog.
                    if (stage == TrackingStage.PREPARACION) {
                        OutlinedButton(
                            onClick = remember {
                                {
                                    showCancelDialog.value = true
                                }
                            },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(Dimens.radiusPill),
                            content = { Text("Cancelar") }
                        )
                    }
                }
            }
            // The precision chips need location permission and are hidden after delivery.
            if (hasLocationPermission && stage != TrackingStage.ENTREGADO) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        "Tu ubicación:",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Both chips read exactMode, so exactly one shows as selected. A click only
                    // reports the wanted mode to onModeChange, and the selection changes once the
                    // caller passes a new exactMode.
                    FilterChip(
                        selected = exactMode,
                        onClick = remember(onModeChange) {
                            {
                                onModeChange(true)
                            }
                        },
                        label = { Text("Exacta") }
                    )
                    // Mirrors the Exacta chip with the selection and the reported value both
                    // inverted.
                    FilterChip(
                        selected = !exactMode,
                        onClick = remember(onModeChange) {
                            {
                                onModeChange(false)
                            }
                        },
                        label = { Text("Aproximada") }
                    )
                }
            } else if (!hasLocationPermission && stage != TrackingStage.ENTREGADO) {
                // Without permission, and before delivery, this note replaces the chips so the
                // user knows the map still works.
                Text(
                    "Sin permiso de ubicación: el mapa muestra al vendedor y el punto de encuentro igual.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Confirming delivery is possible only at the meeting-point stage.
            if (stage == TrackingStage.PUNTO_ENCUENTRO) {
                Button(
                    onClick = onConfirmDelivered,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(Dimens.radiusPill),
                    colors = ButtonDefaults.buttonColors(containerColor = GreenDone),
                    content = { Text("Confirmar entrega") }
                )
            }
            // Once the order is delivered, the rating block takes the place of every action above,
            // and its review request goes to onWriteReview.
            if (stage == TrackingStage.ENTREGADO) {
                DeliveredRatingBlock(onWriteReview)
            }
        }
    }
}
