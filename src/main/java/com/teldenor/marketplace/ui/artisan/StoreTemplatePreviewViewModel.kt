/*
 * Shows one store template, picked by the "templateId" saved-state argument, and saves it as the
 * signed-in artisan's template, reporting progress through uiState. apply moves the state from
 * Idle to Saving, then to Saved or Error when the repository call finishes. If no user id was
 * found, it reports Error and makes no call. resetSavedFlag turns only Saved back into Idle and
 * leaves the other states as they are.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.ui.artisans.StoreTemplate
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StoreTemplatePreviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
    auth: FirebaseAuth
) : ViewModel() {

    /**
     * Resolved once at construction, so a missing "templateId" argument throws as soon as the
     * ViewModel is created.
     */
    val template: StoreTemplate = StoreTemplate.fromId(
        savedStateHandle.get<String>("templateId") ?: error("Required value was null.")
    )

    /**
     * Read only once, so a later sign-in is not seen. It is empty when no user is signed in.
     */
    private val artisanId = auth.currentUser?.uid.orEmpty()

    private val _uiState = MutableStateFlow<ApplyTemplateUiState>(ApplyTemplateUiState.Idle)
    val uiState: StateFlow<ApplyTemplateUiState> = _uiState.asStateFlow()

    fun apply() {
        if (artisanId.isEmpty()) {
            _uiState.value = ApplyTemplateUiState.Error("Sesión no iniciada")
            return
        }
        // Set before the coroutine starts, so observers see Saving at once.
        _uiState.value = ApplyTemplateUiState.Saving
        viewModelScope.launch {
            orderRepository.saveStoreTemplate(artisanId, template.id)
                .onSuccess { _uiState.value = ApplyTemplateUiState.Saved }
                .onFailure {
                    // Falls back to a fixed message when the exception has none.
                    _uiState.value = ApplyTemplateUiState.Error(it.message ?: "No se pudo aplicar la plantilla")
                }
        }
    }

    fun resetSavedFlag() {
        if (_uiState.value is ApplyTemplateUiState.Saved) {
            _uiState.value = ApplyTemplateUiState.Idle
        }
    }
}
