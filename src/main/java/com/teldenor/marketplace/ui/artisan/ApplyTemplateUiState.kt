/*
 * Four states of a template save: idle, saving, saved, or failed with a message.
 */
package com.teldenor.marketplace.ui.artisan

sealed class ApplyTemplateUiState {
    object Idle : ApplyTemplateUiState()
    object Saving : ApplyTemplateUiState()
    object Saved : ApplyTemplateUiState()
    data class Error(val message: String) : ApplyTemplateUiState()
}
