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
 * Marca del último instante en que el usuario vio las notificaciones.
 *
 * `markSeen` sólo avanza la marca; nunca la hace retroceder.
 */
@Singleton
class NotificationReadPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * 0L means never seen, so any positive timestamp advances the mark.
     */
    fun observe(): Flow<Long> =
        dataStore.data.map { prefs -> prefs[KEY] ?: 0L }

    suspend fun markSeen(timestamp: Long) {
        dataStore.edit { prefs ->
            val current = prefs[KEY] ?: 0L
            // The check runs inside the edit transaction, so a late call with an older timestamp
            // keeps the newer mark.
            if (timestamp > current) prefs[KEY] = timestamp
        }
    }

    companion object {
        val KEY = longPreferencesKey("notifications_last_seen")
    }
}
