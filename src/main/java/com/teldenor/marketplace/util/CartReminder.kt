package com.teldenor.marketplace.util

/** Recibe cada cambio del carrito con el total de unidades (0 = carrito vacío). */
interface CartReminder {
    fun onCartChanged(itemCount: Int)
}
