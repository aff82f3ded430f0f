/*
 * Calls AsistenteApiDataSource against the seeded Backend. chat matches products by name or
 * hashtag, and gerente lists the seller's pending work and needs a session.
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.teldenor.marketplace.data.model.AsistenteProduct
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsistenteApiDataSourceTest {
    private val source = AsistenteApiDataSource()

    @Before
    fun setUp() = Backend.reset()

    @Test
    fun chatListsProductsMatchingNamesOrHashtags() = runBlocking {
        // "aretes" names p4; #regalo tags p4, p2 and p7.
        val reply = source.chat("Quiero aretes para regalo", emptyList()).getOrThrow()
        assertEquals("Encontré 3 productos que coinciden con lo que buscás.", reply.text)
        // The asserted order puts p4, the name match, before the hashtag-only matches.
        assertEquals(listOf("p4", "p2", "p7"), reply.products.map { it.id })
        // Each item carries the id, the name, the price as a Double, the first image URL and the
        // artisan's name.
        assertEquals(AsistenteProduct("p4", "Aretes de plata con filigrana", 180.0, "https://media.example/uploads/products/p4/0.jpg", "Jorge Condori"), reply.products[0])
    }

    @Test
    fun gerenteReportsTheSellersPendingWorkAndErrorsComeBack() = runBlocking {
        Backend.signInSeller()
        // p2 has no stock, Ana's chat awaits an answer, the cash order awaits confirmation.
        assertEquals(
            listOf("1 producto sin stock", "1 chat sin responder", "1 pedido espera tu confirmación"),
            source.gerente().getOrThrow().map { it.title },
        )
        FirebaseAuth.getInstance().signOut()
        // Without a session the error is user-facing text rather than an HTTP code.
        assertEquals("Iniciá sesión para continuar.", source.gerente().exceptionOrNull()!!.message)
    }
}
