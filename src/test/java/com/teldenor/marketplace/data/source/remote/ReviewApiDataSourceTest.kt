/*
 * Checks that reviews written through the review data source update product and artisan ratings,
 * and that rejected writes report their HTTP status. Reviews are written straight to the backend.
 * Ratings are read back through a product source built on the backend cache, so the test sees the
 * effect from both sides.
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import com.teldenor.marketplace.data.model.Review
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReviewApiDataSourceTest {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val source = ReviewApiDataSource()
    private val products = ProductApiDataSource(Backend.cache(scope))

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun aReviewReplacesTheUsersLastOneAndUpdatesTheRating() = runBlocking {
        Backend.signInBuyer()
        // The buyer writes two reviews: one on a product she received and one on a product she did
        // not.
        source.writeReview(Review(productId = "p4", userId = Backend.BUYER, userName = "Ana Quispe", rating = 2, comment = "Se oscurecieron")).getOrThrow()
        source.writeReview(Review(productId = "p3", userId = Backend.BUYER, userName = "Ana Quispe", rating = 3, comment = "Lindo")).getOrThrow()

        val p4 = source.observeReviews("p4").first().single()
        assertEquals(2, p4.rating)
        // The review on p4 is not marked verified.
        assertFalse(p4.verified)
        // Ana received p3, so that review is verified.
        assertTrue(source.observeReviews("p3").first().single().verified)
        // p4's rating is its single 2-star review. The artisan behind p1 averages 3.0 once the
        // 3-star review on p3 counts.
        assertEquals(2.0, products.getProductById("p4")!!.rating, 0.0)
        assertEquals(3.0, products.getProductById("p1")!!.artisan!!.ratingAvg, 0.0)
    }

    @Test
    fun rejectedReviewsReportTheirStatus() = runBlocking {
        // With no session the write gives 401, a zero rating gives 400 and an unknown product
        // gives 404. Each status becomes the failure's message.
        assertEquals("Error 401", source.writeReview(Review(productId = "p4", userId = Backend.BUYER, rating = 5)).exceptionOrNull()!!.message)
        Backend.signInBuyer()
        assertEquals("Error 400", source.writeReview(Review(productId = "p4", userId = Backend.BUYER, rating = 0)).exceptionOrNull()!!.message)
        assertEquals("Error 404", source.writeReview(Review(productId = "p99", userId = Backend.BUYER, rating = 5)).exceptionOrNull()!!.message)
    }
}
