package com.teldenor.marketplace.ui.home

import android.content.Context
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.teldenor.marketplace.util.OfflineCache
import com.teldenor.marketplace.util.OnboardingPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * A later start of the seeded buyer (onboarding done, session kept), set up before MainActivity
 * launches: the backend at its seed with [patch], the app's preferences holding [cachedFeed] as the
 * home feed cache, and the backend [down] if asked.
 */
class BuyerStart(
    private val patch: String = "{}",
    private val cachedFeed: String? = null,
    private val down: Boolean = false,
) : ExternalResource() {
    override fun before() {
        Backend.reset(patch)
        Backend.signInBuyer()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val job = Job()
        val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + job)) {
            context.preferencesDataStoreFile("artesanal_prefs")
        }
        runBlocking {
            OnboardingPreferences(store).setCompleted(true)
            cachedFeed?.let { OfflineCache(store).save("home_feed", it) }
            // The app opens the same file next; only one DataStore may hold it.
            job.cancelAndJoin()
        }
        Backend.down(down)
    }

    override fun after() = Backend.down(false)
}

/**
 * Waits for the backend's answer to reach the screen. The looper's clock moves on meanwhile, so
 * that delays on the main thread (the search's debounce) run out.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }
