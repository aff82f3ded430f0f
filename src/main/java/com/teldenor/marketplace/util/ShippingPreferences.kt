/*
 * Maps four string keys in a Preferences DataStore to and from SavedAddress. observe emits a new
 * value each time the store's data changes, and save writes every field.
 */
package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Remembers the last saved shipping details; missing keys read as blank strings.
 */
@Singleton
class ShippingPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>
) {
    /**
     * An absent key becomes a blank string, so a store that was never saved gives an address whose
     * isEmpty is true.
     */
    fun observe(): Flow<SavedAddress> = dataStore.data.map { p ->
        SavedAddress(
            name = p[NAME].orEmpty(),
            phone = p[PHONE].orEmpty(),
            address = p[ADDRESS].orEmpty(),
            city = p[CITY].orEmpty()
        )
    }

    suspend fun save(a: SavedAddress) {
        // A single edit call writes all four keys together, so observers never see a half-saved
        // address. Blank fields are stored as empty strings, which read back the same as absent
        // keys.
        dataStore.edit {
            it[NAME] = a.name
            it[PHONE] = a.phone
            it[ADDRESS] = a.address
            it[CITY] = a.city
        }
    }

    companion object {
        private val NAME = stringPreferencesKey("ship_name")
        private val PHONE = stringPreferencesKey("ship_phone")
        private val ADDRESS = stringPreferencesKey("ship_address")
        private val CITY = stringPreferencesKey("ship_city")
    }
}
