/*
 * Loads the signed-in user's wallet through OrderRepository and maps the result to Loading, Ready
 * or Error on uiState, starting once from init. requestCashout sends a cashout request, stores a
 * one-shot text in message and, on success, calls load again. consumeMessage resets that text to
 * null. The user id is read once at construction, so a sign-in that happens later is not seen.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MiBilleteraViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val auth: FirebaseAuth,
) : ViewModel() {

    private val uid = auth.currentUser?.uid

    private val _uiState = MutableStateFlow<WalletUiState>(WalletUiState.Loading)
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()

    private val _requesting = MutableStateFlow(false)
    val requesting: StateFlow<Boolean> = _requesting.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    init { load() }

    fun load() {
        // Without a user id it reports Error and launches nothing.
        val ownerUid = uid ?: run { _uiState.value = WalletUiState.Error("Sesión no iniciada"); return }
        _uiState.value = WalletUiState.Loading
        viewModelScope.launch {
            orderRepository.getWallet(ownerUid)
                .onSuccess { _uiState.value = WalletUiState.Ready(it) }
                .onFailure { _uiState.value = WalletUiState.Error(it.message ?: "No se pudo cargar la billetera") }
        }
    }

    /** Solicita un pedido de cobro y recarga la billetera si se envió. */
    fun requestCashout() {
        val ownerUid = uid ?: return
        // Returns early while a request is in flight, so repeated taps send only one request.
        if (_requesting.value) return
        _requesting.value = true
        viewModelScope.launch {
            orderRepository.requestCashout(ownerUid)
                .onSuccess { _message.value = "Pedido de cobro enviado. Te vamos a pagar a tu cuenta a la brevedad."; load() }
                .onFailure { _message.value = it.message ?: "No se pudo solicitar el cobro" }
            // Cleared after either outcome. On success, load launches its own coroutine, so the
            // reload may still be running at this point.
            _requesting.value = false
        }
    }

    fun consumeMessage() { _message.value = null }
}
