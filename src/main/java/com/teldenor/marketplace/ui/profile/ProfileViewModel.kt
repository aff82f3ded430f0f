package com.teldenor.marketplace.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase
import com.teldenor.marketplace.util.ChatReadPreferences
import com.teldenor.marketplace.util.OnboardingPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Pestaña Perfil: datos del usuario, accesos y cierre de sesión. */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
    private val observeFavoritesUseCase: ObserveFavoritesUseCase,
    private val observeChatsUseCase: ObserveChatsUseCase,
    private val chatReadPreferences: ChatReadPreferences,
    private val onboardingPreferences: OnboardingPreferences,
) : ViewModel() {

    private val _nombre = MutableStateFlow("")
    val nombre: StateFlow<String> = _nombre.asStateFlow()

    private val _fotoUrl = MutableStateFlow("")
    val fotoUrl: StateFlow<String> = _fotoUrl.asStateFlow()

    private val _ciudad = MutableStateFlow("")
    val ciudad: StateFlow<String> = _ciudad.asStateFlow()

    private val _tipo = MutableStateFlow("")
    val tipo: StateFlow<String> = _tipo.asStateFlow()

    /** Si ya vio la intro para vendedores: desde entonces puede pedir la verificación. */
    private val _sellerIntroSeen = MutableStateFlow(false)
    val sellerIntroSeen: StateFlow<Boolean> = _sellerIntroSeen.asStateFlow()

    /** Cantidad de productos guardados en favoritos. */
    val favoritesCount: StateFlow<Int> = observeFavoritesUseCase()
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * Chats con mensajes sin leer: el último mensaje es posterior a la marca local de lectura y no
     * lo mandó el propio usuario. Sin sesión vale 0.
     */
    val unreadMessages: StateFlow<Int> = (auth.currentUser?.uid?.let { uid ->
        observeChatsUseCase(uid).combine(chatReadPreferences.observe()) { chats, reads ->
            chats.count { it.lastMessageTime > (reads[it.id] ?: 0L) && it.lastMessageSenderId != uid }
        }
    } ?: flowOf(0))
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    init {
        loadProfile()
        viewModelScope.launch { _sellerIntroSeen.value = onboardingPreferences.isSellerIntroSeen() }
    }

    /** Abrir la intro para vendedores la deja vista. */
    fun onSellerIntroOpened() {
        _sellerIntroSeen.value = true
        viewModelScope.launch { onboardingPreferences.setSellerIntroSeen() }
    }

    /** Nombre, foto, ciudad y tipo desde `users/{uid}`; si falla, el nombre cae al de Auth. */
    private fun loadProfile() {
        val user = auth.currentUser ?: return
        firestore.collection("users").document(user.uid).get()
            .addOnSuccessListener { doc ->
                _nombre.value = doc.getString("nombre") ?: user.displayName ?: ""
                _fotoUrl.value = doc.getString("fotoUrl") ?: ""
                _ciudad.value = doc.getString("ciudad") ?: ""
                // Como en Editar perfil, un documento sin tipo cuenta como "Comprador".
                _tipo.value = doc.getString("tipo") ?: "Comprador"
            }
            .addOnFailureListener {
                _nombre.value = user.displayName ?: ""
            }
    }

    fun signOut() = auth.signOut()
}
