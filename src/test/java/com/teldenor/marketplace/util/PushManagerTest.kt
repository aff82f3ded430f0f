/*
 * Checks that PushManager.postToken stores the device token under the buyer's uid in the backend's
 * "tokens" object.
 */
package com.teldenor.marketplace.util

import backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    @Before
    fun setUp() = Backend.reset()

    @Test
    fun theDeviceTokenReachesThePushBackend() {
        Backend.signInBuyer()
        PushManager.postToken(Backend.BUYER, "token-ana")
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 50 ms, for up to 5 s, until the buyer's entry appears; the next line checks
        // that the whole tokens object holds only that one token.
        while (!Backend.snapshot().getJSONObject("tokens").has(Backend.BUYER) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("""{"comprador-ana":["token-ana"]}""", Backend.snapshot().getJSONObject("tokens").toString())
    }
}
