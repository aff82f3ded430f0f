package com.teldenor.marketplace.ui.review

/**
 * Representa los estados posibles del formulario de reseña:
 * - Idle: formulario esperando interacción del usuario
 * - Loading: la reseña se está enviando
 * - Error: ocurrió un problema al enviar la reseña
 * - Success: la reseña fue enviada correctamente
 */
sealed class WriteReviewUiState {
    object Idle : WriteReviewUiState()
    object Loading : WriteReviewUiState()
    /**
     * Carries a user-facing message. It is set for a missing session, a blank comment or a failed
     * send.
     */
    data class Error(val message: String) : WriteReviewUiState()
    object Success : WriteReviewUiState()
}
