/*
 * Renders the bottom of the publish form: a seller-agreement row that shows until the agreement is
 * accepted, and a full-width publish button. Form values arrive as state holders and are read
 * inside the click handler, so a click sees the values at that moment. A click sets the submitted
 * flag. It then either stores the empty optional fields and raises the confirmation flag, or calls
 * doPublish directly. Acceptance goes through viewModel.acceptSellerAgreement, and the row leaves
 * the composition once sellerAgreementAcceptedDelegate reads true.
 */
package com.teldenor.marketplace.ui.publish

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.learn.tour.TourController
import com.teldenor.marketplace.ui.learn.tour.tourTarget
import com.teldenor.marketplace.ui.theme.primary

@Composable
internal fun PublishSubmitSection(
    isLoading: Boolean,
    tour: TourController,
    submittedDelegate: MutableState<Boolean>,
    nameDelegate: MutableState<String>,
    variantsEnabledDelegate: State<Boolean>,
    priceDelegate: MutableState<String>,
    cityDelegate: MutableState<String>,
    categoryIdDelegate: State<String>,
    stockDelegate: MutableState<String>,
    doPublish: () -> Unit,
    sellerAgreementAcceptedDelegate: State<Boolean>,
    viewModel: PublishProductViewModel,
    context: Context,
    hashtags: SnapshotStateList<String>,
    missingOptionalDelegate: MutableState<List<String>>,
    showPublishConfirmDelegate: MutableState<Boolean>,
    uiStateDelegate: State<PublishUiState>
) {
    // ── Acuerdo vendedor (obligatorio) ────────────────────────────────────────
    Column(modifier = Modifier.navigationBarsPadding()) {
        val sellerAgreementAccepted by sellerAgreementAcceptedDelegate
        // The row is composed only while the agreement is unaccepted, so the checkbox shown here
        // is always unchecked.
        if (!sellerAgreementAccepted) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only a change to checked triggers acceptance. Nothing in this row revokes the
                // agreement, because the row is removed once acceptance is reflected in the state.
                Checkbox(
                    checked = sellerAgreementAccepted,
                    onCheckedChange = { checked -> if (checked) viewModel.acceptSellerAgreement() },
                    enabled = !isLoading,
                    colors = CheckboxDefaults.colors(checkedColor = primary)
                )
                // Tapping the label also accepts the agreement. weight(1f) gives the label the
                // remaining width and pushes the terms button to the end of the row.
                Text(
                    text = "Acepto el Acuerdo de Vendedor",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .weight(1f)
                        .clickable(enabled = !isLoading) { viewModel.acceptSellerAgreement() }
                )
                // Opens the terms page through an ACTION_VIEW intent. This stays available while
                // loading, unlike the checkbox and label.
                TextButton(
                    onClick = {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://shop.example/terminos")
                            )
                        )
                    }
                ) {
                    Text("Ver términos")
                }
            }
        }

        // ── Botón publicar ────────────────────────────────────────────────────────
        Button(
            onClick = {
                submittedDelegate.value = true
                val requiredMissing = nameDelegate.value.isBlank() ||
                        (!variantsEnabledDelegate.value && priceDelegate.value.isBlank()) ||
                        cityDelegate.value.isBlank()
                // Optional fields that are still empty; the user is asked to confirm before publishing
                val missing = buildList {
                    if (categoryIdDelegate.value.isBlank()) add("Categoría")
                    if (hashtags.isEmpty()) add("Hashtags")
                    // Stock counts as optional only when variants are disabled. Per this label, an
                    // empty stock is published as one piece.
                    if (!variantsEnabledDelegate.value && stockDelegate.value.isBlank()) add("Stock (se publica como 1 pieza)")
                }
                if (!requiredMissing && missing.isNotEmpty()) {
                    // The confirmation appears only when every required field is filled and at
                    // least one optional field is empty. Example: name "Mesa", price "200", city
                    // "León", blank category and no hashtags give missing = [Categoría, Hashtags],
                    // and doPublish is not called here.
                    missingOptionalDelegate.value = missing
                    showPublishConfirmDelegate.value = true
                } else {
                    // This branch runs when all optional fields are filled or when a required
                    // field is blank. With a blank required field, doPublish is called without any
                    // confirmation.
                    doPublish()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .tourTarget(tour, "pub_submit"),
            enabled = !isLoading,
            shape = RoundedCornerShape(50.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primary)
        ) {
            // uiState is read inside the button's content lambda, so a change to it recomposes
            // only the label and not the whole section.
            val uiState by uiStateDelegate
            PublishSubmitLabel(isLoading = isLoading, uiState = uiState)
        }
    }
}
