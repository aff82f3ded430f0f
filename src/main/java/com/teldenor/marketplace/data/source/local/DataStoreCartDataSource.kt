/*
 * Stores the cart as one string preference and turns it back into CartItem lists. updateCart
 * formats the items, writes them in a DataStore edit, then passes the summed quantity to
 * CartReminder. observeCart maps each emitted Preferences snapshot through parseCart. formatCart
 * and parseCart must stay in step, because the text formatCart writes is the only input parseCart
 * reads.
 */
package com.teldenor.marketplace.data.source.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.teldenor.marketplace.data.model.CartItem
import com.teldenor.marketplace.util.CartReminder
import java.net.URLDecoder
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DataStoreCartDataSource @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    private val cartReminder: CartReminder,
) {
    private val cartKey = stringPreferencesKey("cart_items")

    fun observeCart(): Flow<List<CartItem>> = dataStore.data.map { prefs ->
        parseCart(prefs[cartKey] ?: "")
    }

    suspend fun updateCart(items: List<CartItem>) {
        dataStore.edit { it[cartKey] = formatCart(items) }
        // This runs only after the edit has been written. The reminder gets the total number of
        // units, so quantities 2 and 3 give 5, and an empty list gives 0.
        cartReminder.onCartChanged(items.sumOf { it.quantity })
    }

    // Entries are comma-separated as "productId:quantity" or "productId:quantity:urlEncodedVariant".
    private fun parseCart(raw: String): List<CartItem> {
        if (raw.isBlank()) return emptyList()
        return raw.split(",").mapNotNull { entry ->
            val parts = entry.split(":")
            when (parts.size) {
                // A quantity that fails to parse falls back to 1, so "p1:x" becomes p1 with
                // quantity 1. Entries with any other number of colon-separated parts are dropped.
                2 -> CartItem(parts[0], parts[1].toIntOrNull() ?: 1)
                3 -> CartItem(
                    parts[0],
                    parts[1].toIntOrNull() ?: 1,
                    URLDecoder.decode(parts[2], "UTF-8"),
                )
                else -> null
            }
        }
    }

    /**
     * URL encoding turns any colon or comma in a variant into a percent escape, so the variant
     * cannot split the entry or the list when parseCart reads it back.
     */
    private fun formatCart(items: List<CartItem>): String =
        items.joinToString(",") { item ->
            if (item.variant.isBlank()) {
                "${item.productId}:${item.quantity}"
            } else {
                "${item.productId}:${item.quantity}:${URLEncoder.encode(item.variant, "UTF-8")}"
            }
        }
}
