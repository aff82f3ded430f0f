package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase
import com.teldenor.marketplace.ui.components.CelebrationManager
import com.teldenor.marketplace.util.ChatReadPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Inicio del vendedor (Mi Tienda): ventas por período, pedidos pendientes, avisos. */
@HiltViewModel
class MiTiendaViewModel @Inject constructor(
    private val observeProductsByArtisan: ObserveProductsByArtisanUseCase,
    private val observeChats: ObserveChatsUseCase,
    private val chatReadPreferences: ChatReadPreferences,
    private val orderRepository: OrderRepository,
    private val firestore: FirebaseFirestore,
    private val auth: FirebaseAuth,
    private val celebrationManager: CelebrationManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MiTiendaUiState())
    val uiState: StateFlow<MiTiendaUiState> = _uiState.asStateFlow()
}
