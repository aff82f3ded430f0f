package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Marca local de lectura por chat (chatId → instante leído). Un chat tiene mensajes sin leer
 * cuando su último mensaje es posterior a la marca.
 */
@Singleton
class ChatReadPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>
) {
    fun observe(): Flow<Map<String, Long>> = dataStore.data.map { prefs ->
        prefs.asMap().entries
            .filter { it.key.name.startsWith(PREFIX) }
            .associate { it.key.name.removePrefix(PREFIX) to (it.value as Long) }
    }

    /**
     * Guarda la más reciente entre la hora local de lectura y la última actividad propia con hora
     * del servidor, así un mensaje propio nunca cuenta como no leído. La marca sólo avanza.
     */
    suspend fun markRead(chatId: String, readAt: Long, myLastActivity: Long = 0L) {
        val key = longPreferencesKey(PREFIX + chatId)
        dataStore.edit { prefs ->
            val mark = maxOf(readAt, myLastActivity)
            if (mark > (prefs[key] ?: 0L)) prefs[key] = mark
        }
    }

    private companion object {
        const val PREFIX = "chat_read_"
    }
}
