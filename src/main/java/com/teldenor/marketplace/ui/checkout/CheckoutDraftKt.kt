@file:JvmName("CheckoutDraftKt")

package com.teldenor.marketplace.ui.checkout

/** Indica si el método de entrega requiere dirección y ciudad de destino. */
fun deliveryMethodNeedsAddress(method: String): Boolean =
    method == "encomienda" || method == "delivery"
