/*
 * Drives the chat list for the signed-in user: it observes their chats, filters out locally hidden
 * ids, and publishes Loading, Empty or Success. refresh bumps a counter that makes flatMapLatest
 * resubscribe. deleteChat hides a chat at once through the shared hidden set and reverts if the
 * backend fails. Product ownership and read times are separate shared flows.
 */
package com.teldenor.marketplace.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.domain.usecase.HideChatUseCase
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase
import com.teldenor.marketplace.util.ChatReadPreferences
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ChatListViewModel @Inject constructor(
    private val observeChatsUseCase: ObserveChatsUseCase,
    private val hideChatUseCase: HideChatUseCase,
    observeProductsByArtisanUseCase: ObserveProductsByArtisanUseCase,
    chatReadPreferences: ChatReadPreferences,
    private val auth: FirebaseAuth
) : ViewModel() {

    /** ¿Es este usuario un artesano (publica al menos un producto)? */
    val hasProducts: StateFlow<Boolean> = (auth.currentUser?.uid
        ?.let { observeProductsByArtisanUseCase(it).map { products -> products.isNotEmpty() } }
        ?: flowOf(false))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /** Eliminación optimista: el id se oculta al instante; si el backend falla, se revierte. */
    private val _hiddenLocal = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Stays Loading if nobody is signed in, because loadChats returns before collecting.
     */
    private val _uiState = MutableStateFlow<ChatListUiState>(ChatListUiState.Loading)
    val uiState: StateFlow<ChatListUiState> = _uiState.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /** Se incrementa en refresh() para volver a suscribirse a los chats del usuario. */
    private val refreshTrigger = MutableStateFlow(0)

    /** Lecturas locales por chat (chatId → marca de tiempo). */
    val reads: StateFlow<Map<String, Long>> = chatReadPreferences.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    init {
        // The user id is read once here, so the subscription follows the account signed in at
        // creation.
        loadChats()
    }

    val currentUserId: String
        get() = auth.currentUser?.uid ?: ""

    private fun loadChats() {
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            // As a StateFlow, the trigger emits its current value at once, starting the first
            // subscription. Each increment cancels the old chat stream and opens a new one.
            refreshTrigger
                .flatMapLatest { observeChatsUseCase(uid) }
                .combine(_hiddenLocal) { chats, hidden -> chats.filterNot { it.id in hidden } }
                .collect { chats ->
                    _uiState.value = if (chats.isEmpty()) {
                        // Also reached when every chat is hidden locally.
                        ChatListUiState.Empty
                    } else {
                        ChatListUiState.Success(chats)
                    }
                    // Cleared on any emission, including ones caused by a hidden-set change.
                    _isRefreshing.value = false
                }
        }
    }

    fun deleteChat(chatId: String) {
        val uid = auth.currentUser?.uid ?: return
        // Updating the set re-runs the combine in loadChats, so the chat vanishes before the
        // backend answers.
        _hiddenLocal.value = _hiddenLocal.value + chatId
        viewModelScope.launch {
            // Only failure reverts. On success the id stays hidden even if the source still emits
            // it.
            hideChatUseCase(chatId, uid).onFailure {
                _hiddenLocal.value = _hiddenLocal.value - chatId
            }
        }
    }

    fun refresh() {
        _isRefreshing.value = true
        // StateFlow skips equal values, so the value must change to restart the subscription.
        refreshTrigger.value++
    }
}
