/*
 * Shows a one-field form that asks ForgotPasswordViewModel to send a password-reset email, then
 * replaces the form with a confirmation. The screen keeps only the typed email, saveable across
 * recreation. Everything else is read from the view model's uiState: Loading disables the button
 * and shows a spinner, Error shows its message under the field, and Success replaces the whole
 * form. The back arrow and the confirmation button both call onBackToLogin, so leaving the screen
 * is left to the caller.
 */
package com.teldenor.marketplace.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MarkEmailRead
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.secondary

/** Pide el email y manda el enlace para restablecer la contraseña. */
@Composable
fun ForgotPasswordScreen(
    onBackToLogin: () -> Unit,
    viewModel: ForgotPasswordViewModel = hiltViewModel()
) {
    // Collected as Compose state, so each change of the view model's uiState recomposes the column
    // below and picks which branch to show.
    val uiState by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the typed address across rotation and process recreation, and this
    // same value is quoted later in the confirmation text.
    var email by rememberSaveable { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Recuperar contraseña") },
                navigationIcon = {
                    IconButton(onClick = onBackToLogin) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues)
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Once sent, the form gives way to the confirmation; the only way on is back to login.
            if (uiState == AuthUiState.Success) {
                // The icon is decorative, so contentDescription is null and screen readers go
                // straight to the headline.
                Icon(Icons.Filled.MarkEmailRead, contentDescription = null, tint = secondary, modifier = Modifier.size(72.dp))
                Text(
                    "Te enviamos un email para restablecer tu contraseña",
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )
                // Interpolates the field value as typed, untrimmed, even though the view model
                // trimmed its own copy before sending.
                Text(
                    "Revisá tu bandeja de entrada en $email y seguí el enlace.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
                // Does the same as the top-bar arrow and leaves uiState at Success, so the same
                // view model instance keeps reporting Success if this screen is shown again.
                Button(
                    onClick = onBackToLogin,
                    shape = RoundedCornerShape(Dimens.radiusPill),
                    modifier = Modifier.fillMaxWidth().height(52.dp)
                ) { Text("Volver a ingresar") }
            } else {
                // This intro text is shown only while the form is active, that is in Idle, Loading
                // or Error.
                Text(
                    "Ingresá el email de tu cuenta y te mandamos un enlace para crear una contraseña nueva.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    label = { Text("Email") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    shape = RoundedCornerShape(Dimens.radiusInput),
                    modifier = Modifier.fillMaxWidth()
                )
                (uiState as? AuthUiState.Error)?.let {
                    // Nothing on this screen clears an Error while the user edits, so the message
                    // stays until the next send moves uiState to Loading.
                    Text(it.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                }
                // The screen does no checks of its own, so an empty field still calls sendReset
                // and any rejection comes back from the use case as Error.
                Button(
                    onClick = { viewModel.sendReset(email) },
                    enabled = uiState != AuthUiState.Loading,
                    shape = RoundedCornerShape(Dimens.radiusPill),
                    modifier = Modifier.fillMaxWidth().height(52.dp)
                ) {
                    // Swapping the label for a 22 dp spinner inside a button fixed at 52 dp keeps
                    // the layout from jumping while the request runs.
                    if (uiState == AuthUiState.Loading) CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
                    else Text("Enviar enlace")
                }
            }
        }
    }
}
