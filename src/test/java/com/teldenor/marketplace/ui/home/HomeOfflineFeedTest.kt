/*
 * Checks that the home feed cached on the device stays on screen when the backend is down at
 * launch. BuyerStart, the outer rule, saves FEED into the preferences cache and takes the backend
 * down before MainActivity starts. The test sees the cached product, waits out the failed first
 * page, and finds neither the product gone nor the empty-feed message shown.
 */
package com.teldenor.marketplace.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.teldenor.marketplace.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private const val FEED = """[{"id": "c1", "name": "Cerámica de la última visita", "category": "Arte", "city": "Sucre", "priceBs": 75, "imageUrl": ""}]"""

@RunWith(RobolectricTestRunner::class)
class HomeOfflineFeedTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(BuyerStart(cachedFeed = FEED, down = true)).around(compose)

    @Test
    fun aFailedFirstPageKeepsTheCachedHomeFeed() {
        compose.waitForText("Cerámica de la última visita")
        // Long enough for the failed first page to come back.
        Thread.sleep(2_000)
        compose.waitForIdle()
        compose.onNodeWithText("Cerámica de la última visita").assertExists()
        compose.onNodeWithText("Todavía no hay productos publicados").assertDoesNotExist()
    }
}
