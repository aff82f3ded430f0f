/*
 * Keeps one boolean flag in the shared Preferences DataStore. seenOnboarding streams the flag, and
 * markOnboardingSeen sets it to true.
 */
package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Remembers whether the location-tracking explainer has been seen,
 * under its own preference key.
 */
@Singleton
class TrackingPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>
) {
    private val keySeenOnboarding = booleanPreferencesKey("tracking_onboarding_seen")

    /**
     * An absent key reads as false, so the explainer counts as unseen until markOnboardingSeen
     * runs. Nothing here sets the flag back to false.
     */
    fun seenOnboarding(): Flow<Boolean> =
        dataStore.data.map { prefs -> prefs[keySeenOnboarding] ?: false }

    suspend fun markOnboardingSeen() {
        dataStore.edit { prefs -> prefs[keySeenOnboarding] = true }
    }
}
