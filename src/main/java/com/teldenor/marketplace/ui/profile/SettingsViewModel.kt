/*
 * Reads three notification toggles from NotificationSettingsPreferences as StateFlows, writes
 * changes back in coroutines and runs account deletion while tracking its progress. Each toggle
 * shows true until the store emits. Deletion moves deleteState from Idle to Loading, then back to
 * Idle and calls the callback on success, or to Error with a message on failure. The UI dismisses
 * the error with clearDeleteError.
 */
package com.teldenor.marketplace.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.AuthRepository
import com.teldenor.marketplace.util.NotificationSettingsPreferences
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel de Ajustes.
 * Los toggles de notificación se persisten vía
 * [NotificationSettingsPreferences]; la UI observa los StateFlow.
 * [allEnabled] tiene por default activado (true).
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val prefs: NotificationSettingsPreferences,
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Upstream collection stops 5 s after the last subscriber leaves, so a quick resubscribe
     * reuses the running collection.
     */
    val allEnabled: StateFlow<Boolean> = prefs.all
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = true)

    val ordersEnabled: StateFlow<Boolean> = prefs.orders
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = true)

    val chatEnabled: StateFlow<Boolean> = prefs.chat
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), initialValue = true)

    private val _deleteState = MutableStateFlow<DeleteAccountState>(DeleteAccountState.Idle)
    val deleteState: StateFlow<DeleteAccountState> = _deleteState.asStateFlow()

    /**
     * Returns the Job so a caller can wait for the write to finish.
     */
    fun setAll(value: Boolean): Job =
        viewModelScope.launch { prefs.setAll(value) }

    fun setOrders(value: Boolean): Job =
        viewModelScope.launch { prefs.setOrders(value) }

    fun setChat(value: Boolean): Job =
        viewModelScope.launch { prefs.setChat(value) }

    fun deleteAccount(onDeleted: () -> Unit) {
        // Ignores repeated taps while a deletion is in flight, but a retry from Error is allowed.
        if (_deleteState.value == DeleteAccountState.Loading) return
        _deleteState.value = DeleteAccountState.Loading
        viewModelScope.launch {
            authRepository.deleteAccount()
                .onSuccess {
                    // Resets to Idle before the callback so the state doesn't stay Loading.
                    _deleteState.value = DeleteAccountState.Idle
                    onDeleted()
                }
                .onFailure { exception ->
                    val message = if (exception is FirebaseAuthRecentLoginRequiredException) {
                        "Por seguridad, cerrá sesión, volvé a iniciar y reintentá el borrado."
                    } else {
                        "No se pudo eliminar la cuenta. Revisá tu conexión y reintentá."
                    }
                    // A recent-login failure gets a sign-in-again hint, any other failure gets the
                    // connection message.
                    _deleteState.value = DeleteAccountState.Error(message)
                }
        }
    }

    fun clearDeleteError() {
        // Only Error is cleared, so dismissing can't cancel a Loading state.
        if (_deleteState.value is DeleteAccountState.Error) {
            _deleteState.value = DeleteAccountState.Idle
        }
    }
}
