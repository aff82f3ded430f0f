/*
 * Two ChatApiDataSource instances, each with its own DataStore-backed ChatCache, act as the
 * buyer's and the seller's devices. Backend.signInBuyer and signInSeller switch the session
 * between steps, so each call runs as whoever is signed in. Flows are read with polled(), which
 * takes the first emission within 10 seconds. OrderApiDataSource checks the orders and price
 * agreements that the chat actions produce.
 */
package com.teldenor.marketplace.data.source.remote

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.teldenor.marketplace.data.model.Chat
import com.teldenor.marketplace.data.model.ChatBlockStatus
import com.teldenor.marketplace.data.model.ChatMessage
import com.teldenor.marketplace.util.ChatCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatApiDataSourceTest {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Shares scope with the chat caches, so tearDown stops all of them.
     */
    private val orders = OrderApiDataSource(Backend.cache(scope))

    /** One device per side, each with its own empty cache, so a first poll is the server's answer. */
    private fun device(name: String) = ChatApiDataSource(ChatCache(PreferenceDataStoreFactory.create(scope = scope) {
        ApplicationProvider.getApplicationContext<Context>().preferencesDataStoreFile(name)
    }))

    private val buyer = device("chat_buyer")
    private val seller = device("chat_seller")

    /**
     * The timeout makes a flow that never emits fail the test instead of hanging it.
     */
    private suspend fun <T> Flow<T>.polled() = withTimeout(10_000) { first() }

    /**
     * !! makes an unexpected success fail the test too.
     */
    private fun Result<*>.error() = exceptionOrNull()!!.message

    private suspend fun open(productId: String) =
        buyer.getOrCreateChat(productId, "", "", Backend.BUYER, "Ana Quispe", Backend.SELLER, "Rosa Mamani", "")

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun messagesOffersAndCobrosReachTheOtherSide() = runBlocking {
        Backend.signInBuyer()
        val chat = open("p3")
        // Opening the same product again returns the same chat, not a second one.
        assertEquals(chat, open("p3"))
        buyer.sendMessage(chat.id, ChatMessage(senderId = Backend.BUYER, senderName = "Ana Quispe", text = "¿Lo envía a La Paz?")).getOrThrow()
        Backend.signInSeller()
        val listed = seller.observeChatsForUser(Backend.SELLER).polled().single { it.id == chat.id }
        assertEquals(listOf("¿Lo envía a La Paz?", Backend.BUYER), listOf(listed.lastMessage, listed.lastMessageSenderId))

        Backend.signInBuyer()
        buyer.sendOffer(chat.id, Backend.BUYER, 190).getOrThrow()
        Backend.signInSeller()
        // The destructuring takes the first two messages: the text, then the offer.
        val (text, offer) = seller.observeMessages(chat.id).polled()
        assertEquals(listOf("¿Lo envía a La Paz?", "190", "pending"), listOf(text.text, offer.text, offer.offerStatus))
        seller.respondOffer(chat.id, offer.id, Backend.SELLER, true).getOrThrow()

        Backend.signInBuyer()
        // The seed already has an agreement on p1 at 280, and the accepted offer adds p3 at 190.
        assertEquals(mapOf("p1" to 280, "p3" to 190), orders.getPriceAgreements(Backend.BUYER))
        assertEquals("Solo el vendedor puede enviar un cobro.", buyer.sendCobro(chat.id, Backend.BUYER, 190, "p3", "", "", "").error())
        Backend.signInSeller()
        // The cobro asks for 215, not the offered 190, and the paid order's total follows the
        // cobro.
        seller.sendCobro(chat.id, Backend.SELLER, 215, "p3", "Aguayo con envío", "encomienda", "Envío a La Paz").getOrThrow()
        Backend.signInBuyer()
        val cobro = buyer.observeMessages(chat.id).polled().single { it.type == ChatMessage.TYPE_COBRO }
        val (orderId, total) = buyer.payCobro(chat.id, cobro.id, Backend.BUYER).getOrThrow()
        assertEquals(215, total)
        assertEquals(215.0, orders.getOrderById(orderId).getOrThrow().total, 0.0)
        assertEquals("Este cobro ya fue pagado.", buyer.payCobro(chat.id, cobro.id, Backend.BUYER).error())
    }

    @Test
    fun meetingsBlocksHidingAndReads() = runBlocking {
        // The seed's chat on p1; Ana's cash order of p1 is still open.
        Backend.signInBuyer()
        val chat = open("p1")
        Backend.signInSeller()
        seller.sendMeeting(chat.id, Backend.SELLER, "Plaza Colón", -17.39, -66.16, "Lunes 18:00", "").getOrThrow()
        Backend.signInBuyer()
        // The meeting just sent is the chat's last message.
        val meeting = buyer.observeMessages(chat.id).polled().last()
        buyer.respondMeeting(chat.id, meeting.id, Backend.BUYER, true).getOrThrow()
        // Accepting the meeting writes its place into the buyer's pending order.
        assertEquals("Plaza Colón", orders.getOrdersByUser(Backend.BUYER).getOrThrow().single { it.orderStatus == "pending" }.meetingPoint!!.place)
        buyer.markMessagesRead(chat.id, Backend.BUYER).getOrThrow()

        Backend.signInSeller()
        // Only the seller's meeting was read by the other side.
        assertEquals(listOf(false, false, true), seller.observeMessages(chat.id).polled().map { it.readAt > 0 })
        seller.setBlocked(chat.id, Backend.SELLER, true).getOrThrow()
        // Each side sees the block from its own view: blockedByMe for the seller, blockedMe for
        // the buyer.
        assertEquals(ChatBlockStatus(blockedByMe = true), seller.getBlockStatus(chat.id, Backend.SELLER))
        Backend.signInBuyer()
        assertEquals(ChatBlockStatus(blockedMe = true), buyer.getBlockStatus(chat.id, Backend.BUYER))
        assertEquals("Error 403", buyer.sendMessage(chat.id, ChatMessage(senderId = Backend.BUYER, text = "Hola")).error())
        buyer.hideChat(chat.id, Backend.BUYER).getOrThrow()
        // Hiding empties only the buyer's own chat list.
        assertEquals(emptyList<Chat>(), buyer.observeChatsForUser(Backend.BUYER).polled())
    }
}
