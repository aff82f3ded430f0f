/*
 * Holds the orders-screen state for the signed-in user and updates it in three ways. An initial
 * load shows cached orders and then revalidates them over the network. An explicit refresh runs
 * with its own spinner flag. A background loop refetches every 8 seconds for as long as
 * viewModelScope lives. All three write the same uiState flow, mapping an empty result to Empty
 * and a non-empty one to Success, so whichever fetch finishes last sets what is shown. init starts
 * the load first and then the loop, whose first fetch comes 8 seconds later.
 */
package com.teldenor.marketplace.ui.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MyOrdersViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val auth: FirebaseAuth
) : ViewModel() {

    /**
     * Starts at Loading, so collectors see Loading before any fetch has run.
     */
    private val _uiState = MutableStateFlow<MyOrdersUiState>(MyOrdersUiState.Loading)
    val uiState: StateFlow<MyOrdersUiState> = _uiState.asStateFlow()

    // Pull-to-refresh explícito, con su propio indicador.
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    fun refresh() {
        // With no signed-in user, refresh returns without touching either flow.
        val userId = auth.currentUser?.uid ?: return
        _isRefreshing.value = true
        viewModelScope.launch {
            // A failed fetch is ignored here and uiState keeps its last value, while isRefreshing
            // is reset after success or failure.
            orderRepository.getOrdersByUser(userId).onSuccess { orders ->
                _uiState.value = if (orders.isEmpty()) MyOrdersUiState.Empty
                else MyOrdersUiState.Success(orders)
            }
            _isRefreshing.value = false
        }
    }

    // Polling en vivo: mientras el VM está activo, el estado de los pedidos se vuelve a
    // pedir cada 8 segundos, sin tener que re-entrar ni pullear.
    private fun startLivePolling() {
        // If no user is signed in when init runs, polling never starts for this ViewModel.
        val userId = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            // The loop ends only when viewModelScope is cancelled. Each pass waits 8 seconds first
            // and, like refresh, applies only successful results.
            while (true) {
                delay(8_000)
                orderRepository.getOrdersByUser(userId).onSuccess { orders ->
                    _uiState.value = if (orders.isEmpty()) MyOrdersUiState.Empty
                    else MyOrdersUiState.Success(orders)
                }
            }
        }
    }

    init {
        loadOrders()
        startLivePolling()
    }

    fun loadOrders() {
        val userId = auth.currentUser?.uid
        if (userId == null) {
            _uiState.value = MyOrdersUiState.Error("Iniciá sesión para ver tus pedidos")
            return
        }
        viewModelScope.launch {
            // Stale-while-revalidate: pintá al instante con lo último visto, revalidá en bg.
            val cached = orderRepository.getCachedOrdersByUser(userId)
            if (cached != null) {
                // A cached empty list shows Empty at once, and without a cache the screen shows
                // Loading until the network answers.
                _uiState.value = if (cached.isEmpty()) MyOrdersUiState.Empty else MyOrdersUiState.Success(cached)
            } else {
                _uiState.value = MyOrdersUiState.Loading
            }

            orderRepository.getOrdersByUser(userId)
                .onSuccess { orders ->
                    _uiState.value = if (orders.isEmpty()) MyOrdersUiState.Empty
                                     else MyOrdersUiState.Success(orders)
                }
                .onFailure { e ->
                    if (cached == null) {
                        // Falls back to a fixed message when the exception carries none.
                        _uiState.value = MyOrdersUiState.Error(e.message ?: "Error al cargar pedidos")
                    }
                    // Con caché visible, un fallo de red no reemplaza la lista por un error.
                }
        }
    }
}
