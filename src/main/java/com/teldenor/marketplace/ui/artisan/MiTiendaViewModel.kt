package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase
import com.teldenor.marketplace.ui.components.CelebrationManager
import com.teldenor.marketplace.ui.components.Celebrations
import com.teldenor.marketplace.util.ChatReadPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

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

    // Últimos pedidos cargados; el panel se recalcula sobre ellos al cambiar de período.
    private var orders: List<Order> = emptyList()

    init {
        val uid = auth.currentUser?.uid
        if (uid == null) {
            _uiState.update { it.copy(isLoading = false) }
        } else {
            _uiState.update { it.copy(artisanId = uid) }
            loadUser(uid)
            observeStore(uid)
        }
    }

    /** Nombre y foto desde `users/{uid}`. */
    private fun loadUser(uid: String) {
        firestore.collection("users").document(uid).get()
            .addOnSuccessListener { doc ->
                _uiState.update {
                    it.copy(
                        artisanName = doc.getString("nombre") ?: auth.currentUser?.displayName ?: "",
                        photoUrl = doc.getString("fotoUrl") ?: "",
                    )
                }
            }
    }

    /** Productos (cantidad, calificación, recientes) y chats sin leer, mientras viva la pantalla. */
    private fun observeStore(uid: String) {
        viewModelScope.launch {
            observeProductsByArtisan(uid).collect { products ->
                // La calificación se pondera por reseñas; sin reseñas queda en null.
                val reviews = products.sumOf { it.reviewCount }
                val rating = if (reviews > 0) products.sumOf { it.rating * it.reviewCount } / reviews else null
                _uiState.update {
                    it.copy(productCount = products.size, rating = rating, recentProducts = products.take(6))
                }
            }
        }
        viewModelScope.launch {
            // Como en Perfil: un chat está sin leer si su último mensaje es posterior a la marca
            // local y no lo mandó el propio vendedor.
            observeChats(uid).combine(chatReadPreferences.observe()) { chats, reads ->
                chats.count { it.lastMessageTime > (reads[it.id] ?: 0L) && it.lastMessageSenderId != uid }
            }.collect { unread -> _uiState.update { it.copy(unreadMessages = unread) } }
        }
    }

    /**
     * Recarga pedidos, billetera, datos de cobro y verificación, y revisa las celebraciones
     * (primera verificación, hitos de ventas). La pantalla la llama cada vez que se muestra.
     */
    fun refresh() {
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            val ordersCall = async { orderRepository.getOrdersByArtisan(uid) }
            val walletCall = async { orderRepository.getWallet(uid) }
            val payoutCall = async { orderRepository.getPayoutInfo(uid) }
            val statusCall = async { orderRepository.getVerificationStatus(uid) }
            // Si falla la carga se conservan los pedidos anteriores.
            orders = ordersCall.await().getOrDefault(orders)
            val wallet = walletCall.await().getOrNull()
            val payout = payoutCall.await()
            val verified = statusCall.await() == "verified"
            _uiState.update {
                it.copy(
                    dashStats = dashboardStatsFrom(orders, it.period),
                    toPrepare = orders.count { o -> o.orderStatus == "confirmed" },
                    toShip = orders.count { o -> o.orderStatus == "preparing" },
                    claims = orders.count { o -> o.disputeStatus != "none" },
                    needsPayoutInfo = !payout.isSet,
                    isVerified = verified,
                    walletBlocked = wallet?.blocked ?: false,
                    // Un saldo negativo es deuda de comisiones (ventas en efectivo).
                    walletDebt = wallet?.balance?.let { b -> if (b < 0) -b else 0.0 } ?: 0.0,
                    isLoading = false,
                )
            }
            if (verified) celebrationManager.celebrateOnce(Celebrations.FIRST_VERIFY)
            celebrationManager.checkSalesMilestone(orders.count { it.paymentStatus == "paid" })
        }
    }

    fun setPeriod(period: DashPeriod) {
        _uiState.update { it.copy(period = period, dashStats = dashboardStatsFrom(orders, period)) }
    }
}
