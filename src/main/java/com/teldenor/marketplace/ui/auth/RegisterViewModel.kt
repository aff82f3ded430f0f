/*
 * Validates the registration form and creates the account through RegisterUseCase. Only after that
 * succeeds does it record acceptance of the terms and then of the privacy policy, and then it
 * reports Success. Progress and errors go out through the same AuthUiState flow that the other
 * auth screens use.
 */
package com.teldenor.marketplace.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.LegalRepository
import com.teldenor.marketplace.domain.usecase.AcceptLegalUseCase
import com.teldenor.marketplace.domain.usecase.RegisterUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val registerUseCase: RegisterUseCase,
    private val acceptLegalUseCase: AcceptLegalUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /** tipo: "Comprador" o "Vendedor". Con la cuenta creada, registra la aceptación de términos y privacidad. */
    fun register(nombre: String, email: String, password: String, tipo: String, acceptedTerms: Boolean) {
        // The checks run in order and only the first failing one is reported: name "Ana", email
        // "ana" and password "123" give "El email no es válido", not the length message.
        val error = when {
            nombre.isBlank() || email.isBlank() || password.isBlank() -> "Completá todos los campos"
            // The only email test is that an @ appears somewhere in the string.
            !email.contains("@") -> "El email no es válido"
            password.length < 6 -> "La contraseña debe tener al menos 6 caracteres"
            !acceptedTerms -> "Aceptá los términos y la política de privacidad para continuar"
            else -> null
        }
        if (error != null) {
            _uiState.value = AuthUiState.Error(error)
            return
        }
        // Ignores a new submit while an account creation is already in flight.
        if (_uiState.value == AuthUiState.Loading) return
        _uiState.value = AuthUiState.Loading
        viewModelScope.launch {
            // The email and the name are trimmed; the password and tipo are passed as given.
            registerUseCase(email.trim(), password, nombre.trim(), tipo)
                .onSuccess {
                    // The terms are recorded before privacy, each with its version constant from
                    // LegalRepository. The results of these calls are not examined, so Success is
                    // set once both return.
                    acceptLegalUseCase(LegalRepository.DOC_TERMS, LegalRepository.TERMS_VERSION)
                    acceptLegalUseCase(LegalRepository.DOC_PRIVACY, LegalRepository.PRIVACY_VERSION)
                    _uiState.value = AuthUiState.Success
                }
                .onFailure { _uiState.value = AuthUiState.Error(it.message ?: "No se pudo crear la cuenta") }
        }
    }

    fun clearError() {
        if (_uiState.value is AuthUiState.Error) _uiState.value = AuthUiState.Idle
    }
}
