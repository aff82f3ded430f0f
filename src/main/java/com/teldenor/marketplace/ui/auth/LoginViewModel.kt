/*
 * Holds the login screen's AuthUiState and runs either email sign-in or Google sign-in through one
 * private runner. Both paths therefore share the same Loading guard and the same mapping of a
 * Result<User> to Success or Error.
 */
package com.teldenor.marketplace.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.User
import com.teldenor.marketplace.domain.usecase.GoogleSignInUseCase
import com.teldenor.marketplace.domain.usecase.LoginUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val loginUseCase: LoginUseCase,
    private val googleSignInUseCase: GoogleSignInUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    fun login(email: String, password: String) {
        // Blank input never reaches the use case; below, the email is trimmed while the password
        // is sent exactly as typed.
        if (email.isBlank() || password.isBlank()) {
            _uiState.value = AuthUiState.Error("Ingresá tu email y contraseña")
            return
        }
        // This resolves to the private member run below, not to the standard-library run, because
        // member functions take precedence in resolution.
        run { loginUseCase(email.trim(), password) }
    }

    /** Con el ID token que entregó la cuenta de Google elegida. */
    fun signInWithGoogle(idToken: String) = run { googleSignInUseCase(idToken) }

    fun clearError() {
        // Loading and Success stay as they are, so edits during a request neither hide the spinner
        // nor undo a completed sign-in.
        if (_uiState.value is AuthUiState.Error) _uiState.value = AuthUiState.Idle
    }

    private fun run(call: suspend () -> Result<User>) {
        // Drops a second call while one is in flight; only whether the call succeeded is kept, and
        // the returned User is discarded.
        if (_uiState.value == AuthUiState.Loading) return
        _uiState.value = AuthUiState.Loading
        viewModelScope.launch {
            _uiState.value = call().fold(
                onSuccess = { AuthUiState.Success },
                onFailure = { AuthUiState.Error(it.message ?: "No se pudo iniciar sesión") }
            )
        }
    }
}
