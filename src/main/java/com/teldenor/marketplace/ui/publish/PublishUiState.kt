package com.teldenor.marketplace.ui.publish

// Estado para el flujo de publicación
sealed class PublishUiState {
    object Idle : PublishUiState()
    /**
     * step holds the text for the current stage.
     */
    data class Loading(val step: String) : PublishUiState()
    object Success : PublishUiState()
    data class Error(val message: String) : PublishUiState()
}
