/*
 * Keeps onboarding, tutorial, tour, tip and milestone state for the marketplace in one Preferences
 * DataStore. One-shot suspend getters read the current snapshot, and two Flow getters keep
 * emitting as the store changes. Setters go through edit. Missing boolean keys read as false and
 * missing set keys as empty, so a fresh store reports nothing seen. Set-valued entries are changed
 * by read-modify-write inside a single edit block, which DataStore applies atomically and one at a
 * time.
 */
package com.teldenor.marketplace.util

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class OnboardingPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun isCompleted(): Boolean {
        // first() takes only the snapshot current at call time and does not see later changes; use
        // isCompletedFlow to observe updates.
        return dataStore.data.first()[KEY_COMPLETED] ?: false
    }

    fun isCompletedFlow(): Flow<Boolean> {
        // This emits on every DataStore write, including writes to unrelated keys, so collectors
        // can receive the same value repeatedly.
        return dataStore.data.map { prefs -> prefs[KEY_COMPLETED] ?: false }
    }

    suspend fun setCompleted(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[KEY_COMPLETED] = value
        }
    }

    suspend fun isPublishTutorialSeen(): Boolean {
        return dataStore.data.first()[KEY_PUBLISH_TUTORIAL_SEEN] ?: false
    }

    /**
     * This only ever stores true, and no method here clears the flag.
     */
    suspend fun setPublishTutorialSeen() {
        dataStore.edit { prefs ->
            prefs[KEY_PUBLISH_TUTORIAL_SEEN] = true
        }
    }

    suspend fun getSellerAgreementVersion(): String {
        return dataStore.data.first()[KEY_SELLER_AGREEMENT_VERSION] ?: ""
    }

    suspend fun setSellerAgreementVersion(version: String) {
        dataStore.edit { prefs ->
            prefs[KEY_SELLER_AGREEMENT_VERSION] = version
        }
    }

    suspend fun isVerifiedTutorialSeen(): Boolean {
        return dataStore.data.first()[KEY_VERIFIED_TUTORIAL_SEEN] ?: false
    }

    suspend fun setVerifiedTutorialSeen() {
        dataStore.edit { prefs ->
            prefs[KEY_VERIFIED_TUTORIAL_SEEN] = true
        }
    }

    suspend fun isSellerIntroSeen(): Boolean {
        return dataStore.data.first()[KEY_SELLER_INTRO_SEEN] ?: false
    }

    suspend fun setSellerIntroSeen() {
        dataStore.edit { prefs ->
            prefs[KEY_SELLER_INTRO_SEEN] = true
        }
    }

    /** Reactive set of tip ids the seller has dismissed. */
    fun dismissedTipsFlow(): Flow<Set<String>> {
        return dataStore.data.map { prefs -> prefs[KEY_DISMISSED_TIPS] ?: emptySet() }
    }

    suspend fun dismissTip(id: String) {
        // A set union ignores duplicates, so dismissing an id twice leaves the stored set
        // unchanged; for example {"a"} + "a" stays {"a"}.
        dataStore.edit { prefs ->
            prefs[KEY_DISMISSED_TIPS] = (prefs[KEY_DISMISSED_TIPS] ?: emptySet()) + id
        }
    }

    // ── Tours ─────────────────────────────────────────────────────────────────
    // Tours already shown, keyed by tour id.
    suspend fun isTourSeen(id: String): Boolean {
        // A missing key and an empty set both yield false here.
        return (dataStore.data.first()[KEY_SEEN_TOURS] ?: emptySet()).contains(id)
    }

    suspend fun markTourSeen(id: String) {
        dataStore.edit { prefs ->
            prefs[KEY_SEEN_TOURS] = (prefs[KEY_SEEN_TOURS] ?: emptySet()) + id
        }
    }

    /** Clears a seen tour so it can fire again. */
    suspend fun resetTour(id: String) {
        // Removing an id that is absent still writes the key, turning a missing entry into an
        // empty set, which isTourSeen treats the same way.
        dataStore.edit { prefs ->
            prefs[KEY_SEEN_TOURS] = (prefs[KEY_SEEN_TOURS] ?: emptySet()) - id
        }
    }

    // ── Milestones ────────────────────────────────────────────────────────────
    suspend fun isCelebrated(id: String): Boolean {
        return (dataStore.data.first()[KEY_CELEBRATED] ?: emptySet()).contains(id)
    }

    suspend fun markCelebrated(id: String) {
        // This uses the same set-union pattern as the other set writers, so marking the same id
        // twice is harmless.
        dataStore.edit { prefs ->
            prefs[KEY_CELEBRATED] = (prefs[KEY_CELEBRATED] ?: emptySet()) + id
        }
    }

    /**
     * These string names are the stored identifiers, so renaming one makes values already saved
     * under the old name unreachable.
     */
    companion object {
        private val KEY_COMPLETED = booleanPreferencesKey("onboarding_completed")
        private val KEY_PUBLISH_TUTORIAL_SEEN = booleanPreferencesKey("publish_tutorial_seen")
        private val KEY_SELLER_AGREEMENT_ACCEPTED = booleanPreferencesKey("seller_agreement_accepted")
        private val KEY_SELLER_AGREEMENT_VERSION = stringPreferencesKey("seller_agreement_version")
        private val KEY_VERIFIED_TUTORIAL_SEEN = booleanPreferencesKey("verified_tutorial_seen")
        private val KEY_SELLER_INTRO_SEEN = booleanPreferencesKey("seller_intro_seen")
        private val KEY_DISMISSED_TIPS = stringSetPreferencesKey("dismissed_learn_tips")
        private val KEY_SEEN_TOURS = stringSetPreferencesKey("seen_tours")
        private val KEY_CELEBRATED = stringSetPreferencesKey("celebrations_shown")
    }
}
