/*
 * Shows a review form whose stars and comment are read from the view model's rating and comment
 * flows and written back through its change callbacks, while submit leaves the sending to the view
 * model. The screen follows the uiState flow. Loading disables the button and swaps its label for
 * a spinner. Error shows its message under the comment field. Success shows a thank-you toast and
 * navigates back. The three flows are collected independently, so each one recomposes the screen
 * on its own.
 */
package com.teldenor.marketplace.ui.review

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.doradoAndino
import com.teldenor.marketplace.ui.theme.primary

/**
 * The label is picked by index rating - 1, so there is one entry per star from 1 to 5: rating 1
 * shows "Muy malo" and rating 5 shows "Excelente".
 */
private val RATING_LABELS = listOf("Muy malo", "Malo", "Regular", "Bueno", "Excelente")

/** Reseña de un producto: estrellas y comentario, publicada con el nombre del usuario. */
@Composable
fun WriteReviewScreen(
    onBack: () -> Unit,
    viewModel: WriteReviewViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val rating by viewModel.rating.collectAsState()
    val comment by viewModel.comment.collectAsState()
    val context = LocalContext.current

    // The effect is keyed on state, so it restarts only when the state value changes and acts only
    // when that value is Success. Recompositions with the same state do not repeat the toast or
    // the navigation.
    LaunchedEffect(state) {
        if (state is WriteReviewUiState.Success) {
            Toast.makeText(context, "¡Gracias por tu reseña!", Toast.LENGTH_SHORT).show()
            // Navigating back from inside the effect keeps it out of composition itself, after the
            // toast has been requested on the current context.
            onBack()
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Escribir reseña") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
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
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                "¿Qué te pareció el producto?",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
            // Tapping star n sends n to onRatingChange, and every star at or below the current
            // rating is drawn filled. With rating 3, stars 1 to 3 are filled and stars 4 and 5 are
            // outlined.
            Row {
                (1..5).forEach { star ->
                    IconButton(onClick = { viewModel.onRatingChange(star) }) {
                        Icon(
                            if (star <= rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                            contentDescription = "$star estrellas",
                            tint = doradoAndino,
                            modifier = Modifier.size(36.dp)
                        )
                    }
                }
            }
            // This relies on the rating flow staying within 1..5, and the label tracks the filled
            // stars.
            Text(
                RATING_LABELS[rating - 1],
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // Each keystroke goes through onCommentChange and comes back through the comment flow,
            // so the field shows whatever that flow holds rather than the raw input.
            OutlinedTextField(
                value = comment,
                onValueChange = viewModel::onCommentChange,
                label = { Text("Tu comentario") },
                placeholder = { Text("Contá cómo te llegó, la calidad, el trato…") },
                minLines = 4,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                shape = RoundedCornerShape(Dimens.radiusInput),
                modifier = Modifier.fillMaxWidth()
            )
            (state as? WriteReviewUiState.Error)?.let {
                // Only an Error state shows this text, and it disappears as soon as the state
                // becomes anything else.
                Text(it.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(4.dp))
            // Recomputed on every recomposition. While the state is Loading the button is
            // disabled, so this button cannot send a second submit until the state leaves Loading.
            val sending = state is WriteReviewUiState.Loading
            Button(
                onClick = viewModel::submit,
                enabled = !sending,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(Dimens.radiusPill),
                colors = ButtonDefaults.buttonColors(containerColor = primary)
            ) {
                // The spinner replaces the label inside the same full-width button, so the button
                // keeps its size while sending.
                if (sending) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                else Text("Publicar reseña", fontWeight = FontWeight.Bold)
            }
        }
    }
}
