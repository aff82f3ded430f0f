/*
 * Records a legal acceptance for the signed-in buyer. It then checks that the backend snapshot
 * stores it under the buyer's id, keyed by document name, with the accepted version.
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LegalApiDataSourceTest {
    @Before
    fun setUp() = Backend.reset()

    @Test
    fun anAcceptanceIsRecordedForTheSignedInUser() {
        Backend.signInBuyer()
        LegalApiDataSource(FirebaseAuth.getInstance()).accept("terminos", "2024-05")
        // It sends on its own thread.
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 50 ms for at most five seconds. If time runs out, the assertion below fails
        // instead of the test hanging.
        while (!Backend.snapshot().getJSONObject("legal").has(Backend.BUYER) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("2024-05", Backend.snapshot().getJSONObject("legal").getJSONObject(Backend.BUYER).getJSONObject("terminos").getString("version"))
    }
}
