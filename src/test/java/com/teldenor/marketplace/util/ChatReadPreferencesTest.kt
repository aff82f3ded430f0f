/*
 * Checks that ChatReadPreferences keeps, for each chat, the highest mark it was given. With readAt
 * 1,000 and myLastActivity 1,500, c2 stores 1,500, the larger value. A later call with 500 leaves
 * c1 at 1,000.
 */
package com.teldenor.marketplace.util

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatReadPreferencesTest {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * A DataStore in its own file, run by the scope that tearDown cancels.
     */
    private val prefs = ChatReadPreferences(PreferenceDataStoreFactory.create(scope = scope) {
        ApplicationProvider.getApplicationContext<android.content.Context>().preferencesDataStoreFile("reads_test")
    })

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun markReadKeepsTheLatestMarkPerChat() = runBlocking {
        prefs.markRead("c1", readAt = 1_000L)
        // Own server-stamped activity later than the local clock wins.
        prefs.markRead("c2", readAt = 1_000L, myLastActivity = 1_500L)
        // An older mark never moves a chat back to unread.
        prefs.markRead("c1", readAt = 500L)
        // The first value the flow emits already holds all three writes, because each markRead
        // returned before this line.
        assertEquals(mapOf("c1" to 1_000L, "c2" to 1_500L), prefs.observe().first())
    }
}
