/*
 * Publishes the signed-in artisan's orders as dashboard state and changes order statuses.
 * loadSales reads the current user's uid, fetches that artisan's orders and moves uiState to
 * Loading, then Empty, Success or Error. updateStatus and markShipped set updatingOrderId to the
 * order being changed, call the repository, reload the list whatever the outcome, then clear the
 * id. markShipped first uploads an optional photo and passes its URL, or null when there is no
 * photo or the upload fails.
 */
package com.teldenor.marketplace.ui.artisan

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel del Dashboard del Artesano.
 * Carga ventas del artesano autenticado y permite actualizar el estado de cada pedido.
 */
@HiltViewModel
class ArtisanDashboardViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val storageDataSource: FirebaseStorageDataSource,
    private val auth: FirebaseAuth,
) : ViewModel() {

    private val _uiState = MutableStateFlow<DashboardUiState>(DashboardUiState.Loading)
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    /**
     * Id of the order whose status update is in progress, null when none is.
     */
    private val _updatingOrderId = MutableStateFlow<String?>(null)
    val updatingOrderId: StateFlow<String?> = _updatingOrderId.asStateFlow()

    init {
        loadSales()
    }

    fun loadSales() {
        // With no signed-in user, sets an error and returns without launching a fetch.
        val artisanId = auth.currentUser?.uid ?: run {
            _uiState.value = DashboardUiState.Error("Iniciá sesión para ver tus ventas")
            return
        }
        _uiState.value = DashboardUiState.Loading
        viewModelScope.launch {
            orderRepository.getOrdersByArtisan(artisanId)
                .onSuccess { orders ->
                    _uiState.value = if (orders.isEmpty()) {
                        DashboardUiState.Empty
                    } else {
                        DashboardUiState.Success(orders)
                    }
                }
                .onFailure { e ->
                    _uiState.value = DashboardUiState.Error(
                        e.message ?: "Error al cargar ventas"
                    )
                }
        }
    }

    /** Actualiza el estado de un pedido. Al terminar, con o sin éxito, recarga la lista. */
    fun updateStatus(
        orderId: String,
        newStatus: String,
        shippingInfo: String? = null,
        cancelReason: String? = null,
    ) {
        _updatingOrderId.value = orderId
        viewModelScope.launch {
            // cancelReason is passed by name, so it does not fill the fourth positional slot that
            // markShipped uses for the proof URL.
            orderRepository.updateOrderStatus(orderId, newStatus, shippingInfo, cancelReason = cancelReason)
                .onSuccess { loadSales() }
                .onFailure { loadSales() }
            // loadSales only launches its own coroutine, so this id clears before the reload
            // finishes.
            _updatingOrderId.value = null
        }
    }

    /**
     * Marca el pedido como despachado con info de envío y foto de prueba opcional.
     * Sube la foto a Storage primero, luego actualiza el pedido.
     */
    fun markShipped(orderId: String, shippingInfo: String?, photoUri: Uri?) {
        _updatingOrderId.value = orderId
        viewModelScope.launch {
            val proofUrl = if (photoUri != null) {
                // Name follows the order id, e.g. order a1 uploads entrega_a1.jpg.
                val fileName = "entrega_${orderId}.jpg"
                // getOrNull turns a failed upload into null, so the status update still runs, just
                // without a proof URL.
                storageDataSource.uploadImage(photoUri, fileName).getOrNull()
            } else null

            orderRepository.updateOrderStatus(orderId, "shipped", shippingInfo, proofUrl)
                .onSuccess { loadSales() }
                .onFailure { loadSales() }
            _updatingOrderId.value = null
        }
    }
}
