/*
 * Renders the sign-in form and forwards each action to LoginViewModel, which owns the request
 * state. Email and password live in saveable local state and reach login only when the button is
 * pressed. Every edit also calls clearError, so a stale message disappears as soon as the user
 * types. The Google button hands an ID token to signInWithGoogle. The forgot-password and register
 * links call their callbacks directly, while onLoginSuccess fires only from the effect that
 * watches for Success.
 */
package com.teldenor.marketplace.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.R
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.stubs.google.GoogleAccountStandIn

/** Ingreso con email y contraseña o con la cuenta de Google del dispositivo. */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    onNavigateToForgotPassword: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // Needed only to read the web client id string resource for the Google button.
    val context = LocalContext.current
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // This uses plain remember, unlike the fields, so the password goes back to hidden after
    // rotation or recreation.
    var showPassword by remember { mutableStateOf(false) }
    // One flag drives both buttons, so neither email sign-in nor Google sign-in can start while
    // either request is running.
    val loading = uiState == AuthUiState.Loading

    // Keyed on the state, so Success leads on once even if the screen recomposes meanwhile.
    LaunchedEffect(uiState) {
        if (uiState == AuthUiState.Success) onLoginSuccess()
    }

    // verticalScroll keeps the lower buttons reachable when the keyboard or a short screen leaves
    // too little height for the whole form.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.artesanal_logo),
            contentDescription = "Artesanal",
            modifier = Modifier.size(96.dp)
        )
        Text(
            "Ingresá a tu cuenta",
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        // clearError only turns an Error into Idle, so typing during a request leaves Loading
        // alone.
        OutlinedTextField(
            value = email,
            onValueChange = { email = it; viewModel.clearError() },
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            shape = RoundedCornerShape(Dimens.radiusInput),
            modifier = Modifier.fillMaxWidth()
        )
        // The visibility toggle only swaps the visual transformation; the stored password is the
        // same string either way.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; viewModel.clearError() },
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            trailingIcon = {
                IconButton(onClick = { showPassword = !showPassword }) {
                    Icon(
                        if (showPassword) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                        contentDescription = if (showPassword) "Ocultar contraseña" else "Mostrar contraseña"
                    )
                }
            },
            shape = RoundedCornerShape(Dimens.radiusInput),
            modifier = Modifier.fillMaxWidth()
        )
        // align overrides the column's centred alignment for this child only, pushing the link to
        // the end edge.
        TextButton(onClick = onNavigateToForgotPassword, modifier = Modifier.align(Alignment.End)) {
            Text("¿Olvidaste tu contraseña?")
        }
        (uiState as? AuthUiState.Error)?.let {
            // Shows both the local blank-field message and failures from either sign-in path,
            // because they share one uiState.
            Text(it.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }
        // Passes the raw fields; the blank check and the trimming of the email happen in
        // LoginViewModel.login.
        Button(
            onClick = { viewModel.login(email, password) },
            enabled = !loading,
            shape = RoundedCornerShape(Dimens.radiusPill),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            if (loading) CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
            else Text("Ingresar")
        }
        // This path skips the blank-field check entirely, because the token goes straight into the
        // view model's shared runner.
        OutlinedButton(
            onClick = {
                // The account picker hands the ID token issued for the app's web client id.
                viewModel.signInWithGoogle(GoogleAccountStandIn.idToken(context.getString(R.string.default_web_client_id)))
            },
            enabled = !loading,
            shape = RoundedCornerShape(Dimens.radiusPill),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            // Color.Unspecified draws the drawable in its own colours instead of tinting it with
            // the content colour.
            Icon(painterResource(R.drawable.ic_google), contentDescription = null, tint = Color.Unspecified, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text("Continuar con Google")
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("¿No tenés cuenta?", style = MaterialTheme.typography.bodyMedium)
            TextButton(onClick = onNavigateToRegister) { Text("Crear cuenta") }
        }
    }
}
