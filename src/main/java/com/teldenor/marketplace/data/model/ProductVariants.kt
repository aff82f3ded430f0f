package com.teldenor.marketplace.data.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * Variantes de un producto.
 *
 * - Eje 1 (obligatorio si se usan variantes): p. ej. "Talla" [S, M, L, XL].
 * - Eje 2 (opcional): p. ej. "Color" [Rojo, Azul]. Si existe, el stock es por
 *   combinación (cada talla tiene su stock por color).
 * - Precio: depende del eje marcado con [priceAttr] (0 = un precio global, 1 = uno
 *   por opción del eje 1, 2 = uno por opción del eje 2). [optionPrices] guarda el
 *   precio de cada opción de ese eje.
 *
 * Se serializa como JSON con [toJson] y se lee con [fromJson].
 */
data class ProductVariants(
    val attr1Name: String = "",
    val attr1Options: List<String> = emptyList(),
    val attr2Name: String = "",
    val attr2Options: List<String> = emptyList(),
    val priceAttr: Int = 0,
    /** opción -> precio, para el eje definido por [priceAttr]. */
    val optionPrices: Map<String, Int> = emptyMap(),
    /** clave de combinación -> stock (ver [comboKey]). */
    val stock: Map<String, Int> = emptyMap()
) {
    val isActive: Boolean get() = attr1Name.isNotBlank() && attr1Options.isNotEmpty()
    /**
     * A second axis that has a name but no options is treated as absent, so each combo has a
     * single element.
     */
    private val hasAttr2: Boolean get() = attr2Name.isNotBlank() && attr2Options.isNotEmpty()

    /** Todas las combinaciones posibles (lista de pares attr1/attr2). */
    fun combos(): List<List<String>> =
        if (!hasAttr2) attr1Options.map { listOf(it) }
        else attr1Options.flatMap { a -> attr2Options.map { b -> listOf(a, b) } }

    fun comboKey(combo: List<String>) = combo.joinToString("\u001F")

    /**
     * Combinations with no stored entry count as 0.
     */
    fun stockOf(combo: List<String>): Int = stock[comboKey(combo)] ?: 0

    /** Precio de una combinación según [priceAttr] (0 si no aplica un precio por eje). */
    fun priceOf(combo: List<String>): Int = when (priceAttr) {
        1 -> optionPrices[combo.getOrNull(0)] ?: 0
        // When combos have one element, getOrNull(1) is null and the price falls back to 0.
        2 -> optionPrices[combo.getOrNull(1)] ?: 0
        else -> 0
    }

    /** Nombre del eje de precio ("" si es un solo precio global). */
    fun attrNameForPrice(): String = when (priceAttr) {
        1 -> attr1Name
        2 -> attr2Name
        else -> ""
    }

    /** Opciones del eje que define el precio. */
    fun priceOptions(): List<String> = when (priceAttr) {
        1 -> attr1Options
        2 -> attr2Options
        else -> emptyList()
    }

    /**
     * Only current combinations are summed, so stock keys left over from removed options are
     * ignored.
     */
    fun totalStock(): Int = combos().sumOf { stockOf(it) }

    /** Precio base = el más bajo de los precios configurados mayores que 0. */
    fun minPrice(): Int = optionPrices.values.filter { it > 0 }.minOrNull() ?: 0

    fun toJson(): String {
        val o = JSONObject()
        o.put("attr1Name", attr1Name)
        o.put("attr1Options", JSONArray(attr1Options))
        o.put("attr2Name", attr2Name)
        o.put("attr2Options", JSONArray(attr2Options))
        o.put("priceAttr", priceAttr)
        val prices = JSONObject()
        optionPrices.forEach { (k, v) -> prices.put(k, v) }
        o.put("optionPrices", prices)
        val st = JSONObject()
        stock.forEach { (k, v) -> st.put(k, v) }
        o.put("stock", st)
        return o.toString()
    }

    companion object {
        fun fromJson(raw: String): ProductVariants {
            if (raw.isBlank()) return ProductVariants()
            return try {
                val o = JSONObject(raw)
                ProductVariants(
                    attr1Name = o.optString("attr1Name"),
                    attr1Options = o.optJSONArray("attr1Options").toStringList(),
                    attr2Name = o.optString("attr2Name"),
                    attr2Options = o.optJSONArray("attr2Options").toStringList(),
                    priceAttr = o.optInt("priceAttr", 0),
                    optionPrices = o.optJSONObject("optionPrices").toIntMap(),
                    stock = o.optJSONObject("stock").toIntMap()
                )
            } catch (e: Exception) {
                // Any malformed JSON yields empty, inactive variants instead of an exception.
                ProductVariants()
            }
        }

        private fun JSONArray?.toStringList(): List<String> {
            if (this == null) return emptyList()
            // Blank entries are dropped, so the remaining options keep their order but their
            // indexes can shift.
            return (0 until length()).map { optString(it) }.filter { it.isNotBlank() }
        }

        private fun JSONObject?.toIntMap(): Map<String, Int> {
            if (this == null) return emptyMap()
            val m = linkedMapOf<String, Int>()
            // Non-numeric values become 0 instead of failing the whole parse.
            keys().forEach { k -> m[k] = optInt(k, 0) }
            return m
        }
    }
}
