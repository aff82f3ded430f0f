/*
 * Backs a seller's order detail screen by loading one order by the saved "orderId" and exposing
 * Loading, Success with only this user's items, or Error through uiState. Init loads once, reloads
 * every seven seconds for the view model's life, and restores the live-delivery flags. Status
 * changes and shipping go through the repository, then reload. The sharingLive and arrivedLive
 * flags change only after the repository reports success.
 */
package com.teldenor.marketplace.ui.artisan

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SellerOrderDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
    private val storageDataSource: FirebaseStorageDataSource,
    private val auth: FirebaseAuth
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the navigation argument is missing, so every method
     * can assume a non-null id.
     */
    private val orderId: String = checkNotNull(savedStateHandle["orderId"])

    private val _uiState = MutableStateFlow<SellerOrderDetailUiState>(SellerOrderDetailUiState.Loading)
    val uiState = _uiState.asStateFlow()

    // Estado de actualización del pedido y de la entrega en vivo
    private val _updating = MutableStateFlow(false)
    val updating = _updating.asStateFlow()

    private val _sharingLive = MutableStateFlow(false)
    val sharingLive = _sharingLive.asStateFlow()

    private val _arrivedLive = MutableStateFlow(false)
    val arrivedLive = _arrivedLive.asStateFlow()

    init {
        loadOrder()
        // The first loadOrder runs at once, while polling waits seven seconds before its first
        // reload.
        startLivePolling()
        restoreLiveDeliveryState()
    }

    /** Si el artesano ya estaba compartiendo entrega en vivo, recupera el estado. */
    private fun restoreLiveDeliveryState() {
        viewModelScope.launch {
            orderRepository.getDeliveryTracking(orderId).onSuccess { track ->
                _sharingLive.value = track.active
                _arrivedLive.value = track.arrived
            }
        }
    }

    fun startLiveDelivery() {
        viewModelScope.launch {
            orderRepository.setDeliveryTrackingActive(orderId, true).onSuccess {
                _sharingLive.value = true
                // Starting a new share clears any earlier arrival locally.
                _arrivedLive.value = false
            }
        }
    }

    fun stopLiveDelivery() {
        viewModelScope.launch {
            orderRepository.setDeliveryTrackingActive(orderId, false).onSuccess {
                _sharingLive.value = false
            }
        }
    }

    /** Envía una nueva posición de la entrega en vivo y marca la llegada si corresponde. */
    fun pushLiveLocation(lat: Double, lng: Double, accuracy: Double) {
        viewModelScope.launch {
            orderRepository.updateDeliveryLocation(orderId, lat, lng, accuracy).onSuccess { arrived ->
                if (arrived) _arrivedLive.value = true
            }
        }
    }

    fun loadOrder() {
        // With no signed-in user no request is made; an order already shown stays, otherwise the
        // state becomes an error.
        val uid = auth.currentUser?.uid ?: run {
            if (_uiState.value !is SellerOrderDetailUiState.Success) {
                _uiState.value = SellerOrderDetailUiState.Error("Sesión no iniciada")
            }
            return
        }
        viewModelScope.launch {
            orderRepository.getOrderById(orderId).fold(
                onSuccess = { order ->
                    val mine = order.items.filter { it.artisanId == uid }
                    _uiState.value = SellerOrderDetailUiState.Success(
                        order = order,
                        myItems = mine
                    )
                },
                onFailure = { e ->
                    // Si ya se muestra un pedido, se conserva ante un fallo.
                    if (_uiState.value !is SellerOrderDetailUiState.Success) {
                        _uiState.value = SellerOrderDetailUiState.Error(
                            e.message ?: "Error al cargar el pedido"
                        )
                    }
                }
            )
        }
    }

    private fun startLivePolling() {
        viewModelScope.launch {
            // The loop ends only when viewModelScope is cancelled as the view model is cleared; a
            // failed reload keeps a shown order, per loadOrder's failure branch.
            while (true) {
                delay(7_000L)
                loadOrder()
            }
        }
    }

    fun updateStatus(status: String, cancelReason: String? = null) {
        _updating.value = true
        viewModelScope.launch {
            orderRepository.updateOrderStatus(orderId, status, cancelReason = cancelReason)
                .onSuccess {
                    loadOrder()
                }
                .onFailure { e ->
                    _uiState.value = SellerOrderDetailUiState.Error(
                        e.message ?: "Error al actualizar el pedido"
                    )
                }
            // Runs after either branch, but loadOrder only launches its own coroutine, so updating
            // can go false before the reloaded order arrives.
            _updating.value = false
        }
    }

    fun markShipped(shippingInfo: String?, trackingCode: String?, photoUri: Uri?) {
        _updating.value = true
        viewModelScope.launch {
            // A failed upload becomes null through getOrNull, so the order is still marked
            // shipped, just without a proof URL; the upload name is fixed per order.
            val proofUrl = photoUri?.let { uri ->
                storageDataSource.uploadImage(uri, "entrega_$orderId.jpg").getOrNull()
            }
            orderRepository.updateOrderStatus(
                orderId,
                "shipped",
                shippingInfo = shippingInfo,
                deliveryProofUrl = proofUrl,
                trackingCode = trackingCode
            ).onSuccess { loadOrder() }
                .onFailure { e ->
                    _uiState.value = SellerOrderDetailUiState.Error(
                        e.message ?: "Error al actualizar el pedido"
                    )
                }
            _updating.value = false
        }
    }
}
