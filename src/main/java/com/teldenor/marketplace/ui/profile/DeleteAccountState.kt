package com.teldenor.marketplace.ui.profile

/** Estado del borrado de cuenta en Ajustes. */
sealed class DeleteAccountState {
    object Idle : DeleteAccountState()
    object Loading : DeleteAccountState()
    data class Error(val message: String) : DeleteAccountState()
}
