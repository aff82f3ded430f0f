/*
 * Keeps JSON strings in the preferences DataStore under "offline_"-prefixed keys; save writes them
 * and load reads them back with the same prefix.
 */
package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * Cache offline ligero (claves string -> JSON) sobre el DataStore de
 * preferencias.
 */
@Singleton
class OfflineCache @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * Reads one snapshot with first() rather than observing changes, and returns null if nothing
     * was ever saved under this key.
     */
    suspend fun load(key: String): String? =
        dataStore.data.first()[stringPreferencesKey("offline_$key")]

    suspend fun save(key: String, json: String) {
        // Saving the same key again overwrites the earlier JSON.
        dataStore.edit { it[stringPreferencesKey("offline_$key")] = json }
    }
}
