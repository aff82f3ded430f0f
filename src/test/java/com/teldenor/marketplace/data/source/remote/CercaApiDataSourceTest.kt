/*
 * Checks CercaApiDataSource over Backend.cache. Coordinates order the directory nearest first, and
 * the query filters it. The detail is looked up by category and slug. search splits its matches
 * into businesses, items and products. isEnabled keeps its last known value while the server
 * fails.
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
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
class CercaApiDataSourceTest {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The cache lives on scope, which tearDown cancels.
     */
    private val source = CercaApiDataSource(Backend.cache(scope))

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun businessesDetailAndSearchComeFromTheDirectory() = runBlocking {
        // From the Prado: the barbershop, then Sopocachi, then Cochabamba.
        val near = source.getBusinesses(-16.4991, -68.1331, "").getOrThrow()
        assertEquals(listOf("barberia-el-prado", "saltenas-dona-elvira", "ceramica-kusi"), near.map { it.slug })
        // Null coordinates with the query "menu" leave exactly one business, or single() fails.
        val menu = source.getBusinesses(null, null, "menu").getOrThrow().single()
        assertEquals("https://media.example/uploads/cerca/elvira-logo.png", menu.logo)
        assertEquals(3, menu.productsCount)
        assertEquals(listOf(30, 50), source.getBusinessDetail("citas", "barberia-el-prado").getOrThrow().sections.single().items.map { it.durationMin })
        assertEquals("No se pudo cargar el negocio", source.getBusinessDetail("citas", "nadie").exceptionOrNull()!!.message)
        val saltenas = source.search("salteña").getOrThrow()
        // "salteña" gives 1 business, 2 items and 0 products.
        assertEquals(listOf(1, 2, 0), listOf(saltenas.businesses.size, saltenas.items.size, saltenas.products.size))
        assertEquals(listOf("p4", "p5"), source.search("plata").getOrThrow().products.map { it.productId })
    }

    @Test
    fun theFlagFallsBackToTheLastKnownValueWhenTheServerFails() = runBlocking {
        Backend.reset("""{"cerca": {"enabled": false}}""")
        assertFalse(source.isEnabled())
        // With Backend down, requests fail with "Error 503", yet isEnabled still answers the last
        // value it read, false.
        Backend.down(true)
        assertFalse(source.isEnabled())
        assertEquals("Error 503", source.getBusinesses(null, null, "").exceptionOrNull()!!.message)
        Backend.reset()
        // true here shows that the reset also brought the server back, since the last known value
        // was false.
        assertTrue(source.isEnabled())
    }
}
