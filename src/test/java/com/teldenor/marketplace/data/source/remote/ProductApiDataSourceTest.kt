/*
 * Checks the product data source's paged search, the figures shown on a product, the seller's own
 * catalog edits and the offline home feed. Queries combine text, hashtag, region, category, price
 * range, distance and sort. Views, sales, stock and rating reflect backend activity. A buyer
 * cannot edit or delete a seller's product. The first feed page fetched is kept so it can still be
 * served once the backend reports 503.
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import com.teldenor.marketplace.data.model.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductApiDataSourceTest {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val source = ProductApiDataSource(Backend.cache(scope))

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun pagesAreFilteredSortedAndPagedByTheQuery() = runBlocking {
        // #regalo: p7 (90), p2 (150), p4 (180); the second page of one.
        assertEquals(listOf("p2"), source.getProductsPage(1, 1, hashtag = "regalo", sort = "price_asc").getOrThrow().map { it.id })
        assertEquals(listOf("p9"), source.getProductsPage(20, 0, query = "cafe").getOrThrow().map { it.id })
        // Keeps La Paz products priced from 100 to 300, highest price first.
        assertEquals(listOf("p5", "p4"), source.getProductsPage(20, 0, region = "La Paz", minPrice = 100, maxPrice = 300, sort = "price_desc").getOrThrow().map { it.id })
        // A 50 km radius around the given point keeps one Alimentos product, and its computed
        // distance is under 1 km.
        val near = source.getProductsPage(20, 0, category = "Alimentos", lat = -17.78, lng = -63.18, radiusKm = 50).getOrThrow()
        assertEquals(listOf("p8"), near.map { it.id })
        assertTrue(near[0].distanceKm!! < 1)
        // With no filters, the observed list holds the nine seeded products.
        assertEquals(9, source.observeProducts().first().size)
    }

    @Test
    fun productFiguresComeFromOrdersReviewsAndViews() = runBlocking {
        source.registerView("p3")
        val p3 = source.getProductById("p3")!!
        // The view registered just above shows in views; sales and stock come from the seed's
        // orders.
        assertEquals(listOf(1, 1, 3), listOf(p3.views, p3.salesCount, p3.stock))
        assertEquals(5.0, p3.rating, 0.0)
        assertTrue(p3.artisan!!.verified)
        // Popular hashtags come back as the top three, and the suggestions for the prefix a are
        // six tags that start with it.
        assertEquals(listOf("regalo", "alpaca", "plata"), source.getPopularHashtags(3))
        assertEquals(listOf("alpaca", "aguayo", "amazonia", "andino", "aniversario", "arte"), source.suggestHashtags("a"))
    }

    @Test
    fun sellerSavesEditsAndDeletesOwnProducts() = runBlocking {
        Backend.signInSeller()
        val draft = Product(id = "", name = "Poncho", category = "Ropa", city = "Cochabamba", priceBs = 400, imageUrl = "", stock = 2)
        source.saveProduct(draft).getOrThrow()
        // The draft gets a server id and is found again by name in the seller's own list.
        val saved = source.observeProductsByArtisan(Backend.SELLER).first().single { it.name == "Poncho" }
        source.saveProduct(saved.copy(priceBs = 380)).getOrThrow()
        // Saving a copy that already has an id updates that product in place.
        assertEquals(380, source.getProductByIdResult(saved.id).getOrThrow()!!.priceBs)

        Backend.signInBuyer()
        // As the buyer, editing fails with the app's message, while delete and an empty report
        // fail with the raw status.
        assertEquals("No podés editar este producto.", source.saveProduct(saved).exceptionOrNull()!!.message)
        assertEquals("Error 403", source.deleteProduct(saved.id).exceptionOrNull()!!.message)
        assertEquals("Error 400", source.reportProduct("p1", "", "").exceptionOrNull()!!.message)
        source.reportProduct("p1", "falso", "No es alpaca").getOrThrow()

        Backend.signInSeller()
        source.deleteProduct(saved.id).getOrThrow()
        // After deletion, both lookups return null instead of failing.
        assertNull(source.getProductByIdResult(saved.id).getOrThrow())
        assertNull(source.getProductById(saved.id))
        assertEquals("falso", Backend.snapshot().getJSONArray("reports").getJSONObject(0).getString("reason"))
    }

    @Test
    fun homeFeedCacheIsServedWhileTheServerIsDown() = runBlocking {
        val feed = source.getProductsPage(20, 0).getOrThrow()
        Backend.down(true)
        // With the backend down the page request fails with 503, yet the cached home feed still
        // matches the page fetched before.
        assertEquals("Error 503", source.getProductsPage(20, 0).exceptionOrNull()!!.message)
        assertEquals(feed.map { it.id }, source.getCachedHomeFeed()!!.map { it.id })
    }
}
