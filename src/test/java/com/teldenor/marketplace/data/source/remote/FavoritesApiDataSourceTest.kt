/*
 * Checks that favorite toggles reach the fake backend and come back through polling. The buyer is
 * signed in before the data source is built. Each toggle returns the state it sets, the loop waits
 * until the source agrees, and a fresh instance shows that the server kept both changes.
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesApiDataSourceTest {
    @Before
    fun setUp() = Backend.reset()

    @Test
    fun togglesReachTheServerAndTheNextPollBringsThemBack() = runBlocking {
        Backend.signInBuyer()
        val source = FavoritesApiDataSource(FirebaseAuth.getInstance())
        // Ana's seed favorites are p4 and p7.
        assertEquals(Result.success(true), source.toggleFavorite("p1", false))
        assertEquals(Result.success(false), source.toggleFavorite("p4", true))
        // Polls every 50 ms. If p1 never shows as added or p4 never shows as removed, withTimeout
        // fails the test after five seconds.
        withTimeout(5_000) { while (!source.isFavorite("p1") || source.isFavorite("p4")) delay(50) }
        // A new instance starts empty, so its first non-empty set is the poll's.
        assertEquals(setOf("p7", "p1"), FavoritesApiDataSource(FirebaseAuth.getInstance()).observeFavorites().first { it.isNotEmpty() })
    }
}
