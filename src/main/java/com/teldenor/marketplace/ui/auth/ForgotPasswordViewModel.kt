/*
 * Turns one reset request into the shared AuthUiState sequence: Loading at once, then Success or
 * Error from the Result of SendPasswordResetUseCase, with the email trimmed before it is sent.
 */
package com.teldenor.marketplace.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.domain.usecase.SendPasswordResetUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    private val sendPasswordResetUseCase: SendPasswordResetUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow<AuthUiState>(AuthUiState.Idle)
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    fun sendReset(email: String) {
        // Set synchronously, before the coroutine starts, so the screen disables its button in the
        // same frame; the screen's disabled button is what keeps a second send from starting.
        _uiState.value = AuthUiState.Loading
        viewModelScope.launch {
            // A failure with no message falls back to the fixed text, so Error never carries a
            // null message.
            _uiState.value = sendPasswordResetUseCase(email.trim()).fold(
                onSuccess = { AuthUiState.Success },
                onFailure = { AuthUiState.Error(it.message ?: "No se pudo enviar el email") }
            )
        }
    }
}
