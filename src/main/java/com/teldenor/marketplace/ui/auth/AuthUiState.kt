package com.teldenor.marketplace.ui.auth

/** Estado común de las pantallas de acceso (ingresar, registrarse, recuperar contraseña). */
sealed class AuthUiState {
    object Idle : AuthUiState()
    object Loading : AuthUiState()
    object Success : AuthUiState()
    data class Error(val message: String) : AuthUiState()
}
