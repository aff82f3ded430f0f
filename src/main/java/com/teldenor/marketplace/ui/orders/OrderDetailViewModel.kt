package com.teldenor.marketplace.ui.orders

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Detalle del pedido para el comprador. [message] es un aviso de una sola vez (la pantalla lo
 * muestra y llama a [clearMessage]).
 */
data class OrderDetailUiState(
    val order: Order? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isUpdating: Boolean = false,
    val message: String? = null,
)

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository
) : ViewModel() {

    /** Argumento obligatorio de la ruta order_detail/{orderId}. */
    val orderId: String = checkNotNull(savedStateHandle["orderId"])

    private val _uiState = MutableStateFlow(OrderDetailUiState())
    val uiState: StateFlow<OrderDetailUiState> = _uiState.asStateFlow()

    init {
        loadOrder()
    }

    fun loadOrder() {
        viewModelScope.launch {
            orderRepository.getOrderById(orderId)
                .onSuccess { order -> _uiState.update { it.copy(order = order, isLoading = false, error = null) } }
                .onFailure { e ->
                    // A failed reload keeps the order already on screen.
                    _uiState.update {
                        if (it.order == null) it.copy(isLoading = false, error = e.message ?: "No se pudo cargar el pedido")
                        else it.copy(message = e.message ?: "No se pudo actualizar el pedido")
                    }
                }
        }
    }

    fun cancelOrder(reason: String) =
        act("Pedido cancelado") { orderRepository.updateOrderStatus(orderId, "cancelled", cancelReason = reason.trim()) }

    fun confirmReceived() =
        act("¡Gracias! Confirmaste que recibiste tu pedido") { orderRepository.updateOrderStatus(orderId, "delivered") }

    fun openDispute(reason: String) =
        act("Abrimos una disputa; te vamos a contactar") { orderRepository.openDispute(orderId, reason.trim()) }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

    // Runs one change on the order, then reloads it so the screen shows the server's state.
    private fun act(done: String, call: suspend () -> Result<Unit>) {
        if (_uiState.value.isUpdating) return
        _uiState.update { it.copy(isUpdating = true) }
        viewModelScope.launch {
            val result = call()
            _uiState.update {
                it.copy(
                    isUpdating = false,
                    message = result.fold({ done }, { e -> e.message ?: "No se pudo actualizar el pedido" })
                )
            }
            if (result.isSuccess) loadOrder()
        }
    }
}
