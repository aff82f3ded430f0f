/*
 * Drives notifications through the order and chat data sources. As the seller, it confirms the one
 * pending order and sends a chat message. As the buyer, it then reads the two resulting
 * notifications, newest first, with their titles and navigation routes. Deleting one leaves the
 * other at the head, deleting the same id again fails with 404, and deleteAll empties the list.
 * The IO scope backs the backend cache and the chat store, and tearDown cancels it.
 */
package com.teldenor.marketplace.data.source.remote

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.teldenor.marketplace.data.model.ChatMessage
import com.teldenor.marketplace.util.ChatCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationApiDataSourceTest {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val source = NotificationApiDataSource()
    /**
     * The order source runs on the backend cache tied to scope, so that cache's work stops when
     * tearDown cancels the scope.
     */
    private val orders = OrderApiDataSource(Backend.cache(scope))
    private val chats = ChatApiDataSource(ChatCache(PreferenceDataStoreFactory.create(scope = scope) {
        ApplicationProvider.getApplicationContext<Context>().preferencesDataStoreFile("chat_test")
    }))

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun orderChangesAndChatMessagesNotifyNewestFirstAndCanBeDeleted() = runBlocking {
        Backend.signInSeller()
        // single fails the test unless exactly one of the seller's orders is pending.
        val open = orders.getOrdersByArtisan(Backend.SELLER).getOrThrow().single { it.orderStatus == "pending" }
        orders.updateOrderStatus(open.id, "confirmed").getOrThrow()
        val chat = chats.getOrCreateChat("p1", "", "", Backend.BUYER, "Ana Quispe", Backend.SELLER, "Rosa Mamani", "")
        chats.sendMessage(chat.id, ChatMessage(senderId = Backend.SELLER, text = "Mañana te la llevo")).getOrThrow()

        Backend.signInBuyer()
        // Destructuring takes the first two entries. The chat message, created last, comes before
        // the order confirmation.
        val (message, confirmed) = source.getNotifications(Backend.BUYER)
        assertEquals(listOf("Mensaje de Rosa Mamani", "Mañana te la llevo", "chat/p1/${Backend.SELLER}?chatId=${chat.id}"), listOf(message.title, message.description, message.route))
        assertEquals(listOf("Tu pedido fue confirmado", "order_detail/${open.id}"), listOf(confirmed.title, confirmed.route))

        source.deleteNotification(Backend.BUYER, message.id).getOrThrow()
        assertEquals(confirmed, source.getNotifications(Backend.BUYER).first())
        // The id is already gone, so the server answers 404 and the failure carries that status as
        // its message.
        assertEquals("Error 404", source.deleteNotification(Backend.BUYER, message.id).exceptionOrNull()!!.message)
        source.deleteAll(Backend.BUYER).getOrThrow()
        assertEquals(0, source.getNotifications(Backend.BUYER).size)
    }
}
