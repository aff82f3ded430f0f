package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Productos que esta app dejó de mostrar, recordados por id en DataStore.
 *
 * Es sólo local: no borra nada en el backend.
 */
@Singleton
class HiddenProductsPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    fun observe(): Flow<Set<String>> =
        dataStore.data.map { prefs -> parse(prefs[KEY].orEmpty()) }

    suspend fun hide(id: String) {
        // A blank id would be dropped by parse on the next read, so it is not stored.
        if (id.isBlank()) return
        dataStore.edit { prefs ->
            val current = parse(prefs[KEY].orEmpty())
            // Ids that are already hidden skip the write.
            if (id !in current) prefs[KEY] = (current + id).joinToString(",")
        }
    }

    companion object {
        // Ids guardados como una lista separada por comas.
        val KEY = stringPreferencesKey("hidden_products")

        /**
         * Trims each entry and drops empty ones, so "" gives an empty set and " a,,b,a" gives {a,
         * b}.
         */
        fun parse(raw: String): Set<String> =
            raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }
}
