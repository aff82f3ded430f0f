/*
 * Maps delivery mode keys to labels through a fixed list of four modes.
 */
package com.teldenor.marketplace.data.model

object DeliveryOption {
    data class Mode(val key: String, val label: String)

    val all: List<Mode> = listOf(
        Mode("en_persona", "Entrega en persona"),
        Mode("punto_encuentro", "Punto de encuentro"),
        Mode("encomienda", "Envío por encomienda"),
        Mode("delivery", "Delivery (moto)")
    )

    /**
     * The first matching entry wins, and an unknown key comes back unchanged, e.g. label("x")
     * returns "x".
     */
    fun label(key: String): String = all.firstOrNull { it.key == key }?.label ?: key

    /** Aviso opcional para el modo de entrega (null = sin aviso). */
    fun note(key: String): String? {
        // Returns null for every key.
        return null
    }
}
