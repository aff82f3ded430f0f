/*
 * Holds a fixed, ordered list of category keys, each paired with a display label, and looks up
 * labels by key.
 */
package com.teldenor.marketplace.data.model

// ── Rubros de Artesanal Cerca ───────────────────────────────────────────────

object CercaRubros {
    data class Rubro(val key: String, val label: String)

    val all = listOf(
        Rubro("", "Todos"),
        Rubro("menu", "Comida"),
        Rubro("artesanal", "Hecho a mano"),
        Rubro("tienda", "Tiendas"),
        Rubro("citas", "Turnos"),
        Rubro("eventos", "Espacios"),
        Rubro("bot", "Otros")
    )

    /**
     * Returns the label of the first entry whose key matches, so "citas" gives "Turnos"; a key not
     * in the list is returned unchanged.
     */
    fun label(key: String): String = all.find { it.key == key }?.label ?: key
}
