package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Último cuerpo JSON recibido de chats y mensajes, para mostrarlos sin red antes del primer
 * polling. Guarda el texto crudo tal cual lo devolvió el backend.
 */
class ChatCache @Inject constructor(
    private val dataStore: DataStore<Preferences>
) {
    suspend fun loadChats(userId: String): String? = load("chat_cache_chats_$userId")

    suspend fun saveChats(userId: String, raw: String) = save("chat_cache_chats_$userId", raw)

    suspend fun loadMessages(chatId: String): String? = load("chat_cache_messages_$chatId")

    suspend fun saveMessages(chatId: String, raw: String) = save("chat_cache_messages_$chatId", raw)

    private suspend fun load(key: String): String? = dataStore.data.first()[stringPreferencesKey(key)]

    private suspend fun save(key: String, raw: String) {
        dataStore.edit { it[stringPreferencesKey(key)] = raw }
    }
}
