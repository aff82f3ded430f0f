/*
 * Checks deleteAccount against Backend: with the seller signed in it removes her profile and her
 * products, and with no session it fails with "Error 401".
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountApiDataSourceTest {
    private val source = AccountApiDataSource()

    @Before
    fun setUp() = Backend.reset()

    @Test
    fun deletingTheAccountErasesTheSellersStoreAndNeedsASession() = runBlocking {
        Backend.signInSeller()
        source.deleteAccount().getOrThrow()
        val state = Backend.snapshot()
        assertFalse(state.getJSONObject("profiles").has(Backend.SELLER))
        // Rosa's p1, p2 and p3 are gone.
        assertEquals(listOf("p4", "p5", "p6", "p7", "p8", "p9"), state.getJSONObject("products").keys().asSequence().toList())
        FirebaseAuth.getInstance().signOut()
        assertEquals("Error 401", source.deleteAccount().exceptionOrNull()!!.message)
    }
}
