package com.teldenor.marketplace.ui.orders

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.teldenor.marketplace.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Detalle de un pedido del comprador (orderId del argumento de navegación). */
@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
) : ViewModel() {

    val orderId: String = savedStateHandle["orderId"] ?: ""
}
