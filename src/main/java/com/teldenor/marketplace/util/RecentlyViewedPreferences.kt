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
 * Últimos productos vistos (máx. 10), persistidos en el [DataStore] de
 * preferencias.
 *
 * El formato de almacenamiento es una cadena separada por comas.
 */
@Singleton
class RecentlyViewedPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /** Flujo reactivo con los ids más recientes primero. */
    fun observe(): Flow<List<String>> =
        dataStore.data.map { prefs -> parse(prefs[KEY].orEmpty()) }

    /** Registra un id como el más reciente (lo mueve al frente y acota a [MAX]). */
    suspend fun record(id: String) {
        // A blank id would be dropped by parse on the next read anyway.
        if (id.isBlank()) return
        // An id that contains a comma is read back as several separate ids.
        dataStore.edit {
            val current = parse(it[KEY].orEmpty())
            val next = update(current, id)
            it[KEY] = next.joinToString(",")
        }
    }

    companion object {
        /**
         * Recording a new id on a full list drops the oldest one. A repeated id moves to the
         * front, so [a,b,c] with b becomes [b,a,c].
         */
        const val MAX = 10
        private val KEY = stringPreferencesKey("recently_viewed")

        /** Puro: mueve [id] al frente y limita a [max] elementos. */
        fun update(current: List<String>, id: String, max: Int = MAX): List<String> =
            (listOf(id) + current.filterNot { it == id }).take(max)

        /** Puro: parsea el formato de almacenamiento (csv). */
        internal fun parse(raw: String): List<String> =
            raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }
}
