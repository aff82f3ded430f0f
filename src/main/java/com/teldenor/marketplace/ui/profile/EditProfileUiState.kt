package com.teldenor.marketplace.ui.profile

/** Estado de carga y guardado de Editar perfil. */
sealed class EditProfileUiState {
    object Loading : EditProfileUiState()
    object Idle : EditProfileUiState()
    object Success : EditProfileUiState()
    data class Error(val message: String) : EditProfileUiState()
}
