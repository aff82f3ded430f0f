package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Persistencia local de las preferencias de notificaciones.
 * Cada switch (todas / órdenes / chat) se guarda como preferencia
 * independiente en DataStore; si no hay valor guardado, vale `true`.
 */
@Singleton
class NotificationSettingsPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * These strings are the stored keys; renaming one loses its saved value, which then reads as
     * true.
     */
    private companion object {
        val ALL = booleanPreferencesKey("notif_all")
        val ORDERS = booleanPreferencesKey("notif_orders")
        val CHAT = booleanPreferencesKey("notif_chat")
    }

    /**
     * Each flow re-emits on any DataStore change, even to another key.
     */
    val all: Flow<Boolean> = dataStore.data.map { it[ALL] ?: true }
    val orders: Flow<Boolean> = dataStore.data.map { it[ORDERS] ?: true }
    val chat: Flow<Boolean> = dataStore.data.map { it[CHAT] ?: true }

    /**
     * Each setter writes only its own key; setAll leaves orders and chat unchanged.
     */
    suspend fun setAll(value: Boolean) { dataStore.edit { it[ALL] = value } }
    suspend fun setOrders(value: Boolean) { dataStore.edit { it[ORDERS] = value } }
    suspend fun setChat(value: Boolean) { dataStore.edit { it[CHAT] = value } }

    data class Snapshot(val all: Boolean, val orders: Boolean, val chat: Boolean)

    /** Lectura puntual de las tres preferencias. */
    suspend fun snapshot(): Snapshot {
        /**
         * All three come from one Preferences read, so they agree; keep these defaults true like
         * the flows.
         */
        val p = dataStore.data.first()
        return Snapshot(
            all = p[ALL] ?: true,
            orders = p[ORDERS] ?: true,
            chat = p[CHAT] ?: true,
        )
    }
}
