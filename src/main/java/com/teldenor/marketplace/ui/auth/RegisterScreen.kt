/*
 * Keeps the name, email, password, account type and consent in saveable local state and submits
 * them together to RegisterViewModel.register; all validation lives in the view model. Each text
 * edit and each consent toggle calls clearError. The view model's uiState decides the error text
 * and the spinner in the button, and on Success the keyed effect calls onRegisterSuccess once.
 */
package com.teldenor.marketplace.ui.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.Dimens

/** Alta de cuenta: nombre, email, contraseña, comprador o vendedor, y aceptar términos y privacidad. */
@Composable
fun RegisterScreen(
    onRegisterSuccess: () -> Unit,
    onNavigateToLogin: () -> Unit,
    viewModel: RegisterViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var nombre by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // Starts as Comprador, so a user who never touches the chips registers as a buyer; the value
    // is always one of the two strings the chips set.
    var tipo by rememberSaveable { mutableStateOf("Comprador") }
    // Starts unchecked, and register rejects the form with an error until it is true.
    var accepted by rememberSaveable { mutableStateOf(false) }
    val loading = uiState == AuthUiState.Loading

    // Keyed on uiState, so onRegisterSuccess runs once per transition to Success and not on every
    // recomposition.
    LaunchedEffect(uiState) {
        if (uiState == AuthUiState.Success) onRegisterSuccess()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Crear cuenta", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Text(
            "Comprá piezas hechas a mano o abrí tu tienda.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        OutlinedTextField(
            value = nombre,
            onValueChange = { nombre = it; viewModel.clearError() },
            label = { Text("Nombre") },
            singleLine = true,
            shape = RoundedCornerShape(Dimens.radiusInput),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = email,
            onValueChange = { email = it; viewModel.clearError() },
            label = { Text("Email") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            shape = RoundedCornerShape(Dimens.radiusInput),
            modifier = Modifier.fillMaxWidth()
        )
        // The supporting text states the same minimum that RegisterViewModel enforces, where a
        // length below 6 is rejected; change both together.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; viewModel.clearError() },
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            supportingText = { Text("Al menos 6 caracteres") },
            shape = RoundedCornerShape(Dimens.radiusInput),
            modifier = Modifier.fillMaxWidth()
        )
        // Picking a type does not call clearError, unlike the text fields and the consent row, so
        // an existing error stays on screen.
        Text("Quiero", style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The stored tipo is the account type; the chip shows what each one is for.
            listOf("Comprador" to "Comprar", "Vendedor" to "Vender").forEach { (value, label) ->
                FilterChip(
                    selected = tipo == value,
                    onClick = { tipo = value },
                    label = { Text(label) }
                )
            }
        }
        // toggleable makes the whole row, text included, the touch target and gives it checkbox
        // semantics for accessibility.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .toggleable(value = accepted, role = Role.Checkbox) { accepted = it; viewModel.clearError() }
        ) {
            // onCheckedChange is null, so the Checkbox itself takes no clicks and the row's
            // toggleable is the single handler.
            Checkbox(checked = accepted, onCheckedChange = null)
            Text(
                "Acepto los Términos y condiciones y la Política de privacidad",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
        (uiState as? AuthUiState.Error)?.let {
            // Holds either a validation message from register or a failure reported by the use
            // case.
            Text(it.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }
        // All five values go in as they are; register trims the name and the email itself.
        Button(
            onClick = { viewModel.register(nombre, email, password, tipo, accepted) },
            enabled = !loading,
            shape = RoundedCornerShape(Dimens.radiusPill),
            modifier = Modifier.fillMaxWidth().height(52.dp)
        ) {
            if (loading) CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
            else Text("Crear cuenta")
        }
        // align centres just this row, because the column sets no horizontal alignment and
        // otherwise places children at the start.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Text("¿Ya tenés cuenta?", style = MaterialTheme.typography.bodyMedium)
            TextButton(onClick = onNavigateToLogin) { Text("Ingresar") }
        }
    }
}
