/*
 * Drives the assistant screen through a single StateFlow of AsistenteUiState, replaced by copy on
 * every change. Construction seeds a greeting and immediately loads findings. send appends the
 * user's message, marks thinking and asks the repository for a reply using the earlier history.
 * The reply, or a bot message built from the failure, is then appended.
 */
package com.teldenor.marketplace.ui.asistente

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.teldenor.marketplace.data.model.AsistenteMessage
import com.teldenor.marketplace.data.repository.AsistenteRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AsistenteViewModel @Inject constructor(
    private val repository: AsistenteRepository,
) : ViewModel() {

    /**
     * The chat starts with one bot greeting, so messages is never empty. loadingGerente starts
     * true because init loads at once.
     */
    private val _uiState = MutableStateFlow(
        AsistenteUiState(
            messages = listOf(
                AsistenteMessage(
                    role = "bot",
                    text = "¡Hola! Soy tu asistente. Contame qué buscás " +
                        "(\"un regalo para mi mamá, menos de 100 Bs\") y te muestro " +
                        "opciones. Si vendés en la app, también respondo sobre tu tienda.",
                )
            )
        )
    )
    val uiState: StateFlow<AsistenteUiState> = _uiState.asStateFlow()

    init {
        loadGerente()
    }

    fun loadGerente() {
        viewModelScope.launch {
            // The flag is set again so a later manual reload also shows loading.
            _uiState.value = _uiState.value.copy(loadingGerente = true)
            // On failure the findings are cleared rather than kept, and the error field is not
            // touched.
            repository.gerente().fold(
                onSuccess = {
                    _uiState.value = _uiState.value.copy(
                        findings = it,
                        loadingGerente = false,
                    )
                },
                onFailure = {
                    _uiState.value = _uiState.value.copy(
                        findings = emptyList(),
                        loadingGerente = false,
                    )
                },
            )
        }
    }

    fun send(text: String) {
        val message = text.trim()
        // Blank text, or text sent while a reply is pending, is dropped, so only one chat request
        // runs at a time.
        if (message.isEmpty() || _uiState.value.thinking) return
        // The history is captured before the user's message is added, so chat receives the new
        // text separately from the prior turns.
        val history = _uiState.value.messages
        _uiState.value = _uiState.value.copy(
            messages = history + AsistenteMessage(role = "user", text = message),
            thinking = true,
            error = null,
        )
        viewModelScope.launch {
            // A failure becomes a bot message carrying the exception's text, or a fallback, so it
            // shows in the transcript rather than in error.
            val reply = repository.chat(message, history).getOrElse { e ->
                AsistenteMessage(role = "bot", text = e.message ?: "No pude responder. Probá de nuevo.")
            }
            _uiState.value = _uiState.value.copy(
                messages = _uiState.value.messages + reply,
                thinking = false,
            )
        }
    }
}
