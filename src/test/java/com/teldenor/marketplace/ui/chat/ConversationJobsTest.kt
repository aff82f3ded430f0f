/*
 * Drives the chat and notification flows through MainActivity under Robolectric, against an
 * in-process Backend that each test resets from its seed, optionally patched with a JSON string.
 * Each test acts on the UI through AppDriver's helpers for signing in, tapping, typing and
 * waiting. It then reads Backend.snapshot() as JSON to confirm what reached the server: chat
 * messages, orders, notifications keyed by user id, and reports. Several tests play both buyer and
 * seller in one activity, signing one out before the other signs in. Polling with until is needed
 * wherever the screen can change before the backend write lands.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.test.espresso.Espresso
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.teldenor.marketplace.data.source.remote.OrderApiDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import com.google.firebase.provider.FirebaseInitProvider
import com.teldenor.marketplace.AppDriver
import com.teldenor.marketplace.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The conversation jobs from MainActivity, as the seeded buyer and seller. */
@RunWith(RobolectricTestRunner::class)
// Height only: a wider window makes a text field in a dialog loop under Robolectric.
@Config(qualifiers = "h891dp")
class ConversationJobsTest {
    @get:Rule(order = 0) val compose = createAndroidComposeRule<MainActivity>()
    /**
     * AppDriver wraps the compose rule, so it sits inside it at order 1.
     */
    @get:Rule(order = 1) val app = AppDriver(compose)

    @Before fun setUp() {
        // Runs FirebaseInitProvider so that FirebaseAuth.getInstance(), used by the tests and the
        // app, finds Firebase set up.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    private fun until(condition: () -> Boolean) = app.until(condition)
    private fun waitFor(m: SemanticsMatcher) = app.waitFor(m)
    private fun waitFor(text: String) = app.waitFor(hasText(text, substring = true))
    private fun click(text: String) = app.click(text)
    private fun clickDesc(desc: String) = app.tap(hasContentDescription(desc) and hasClickAction())
    private fun type(label: String, text: String) = app.type(label, text)

    private fun signInBuyer() = app.signIn("ana@correo.example", "ana123456")

    /** The seller in Mi Tienda's messages, past the verified-seller welcome and the store's tour. */
    private fun sellerChatList() {
        app.signInSeller()
        app.toMyStore()
        click("Mensajes")
    }

    /** Back until the tabs show (a closing dialog may take a back press), then out from the profile. */
    private fun signOut() {
        // Each poll presses back once if the profile tab isn't shown. The also block returns that
        // same check to until, which keeps polling until the tab appears.
        until { app.shows("Perfil").also { if (!it) Espresso.pressBack() } }
        app.signOut()
    }

    /** Scrolls the screen's vertical list until [text] is composed (the list may still be loading). */
    private fun scrollTo(text: String) {
        // The match is restricted to a node with a vertical scroll range, so a horizontal row that
        // can also scroll to keys is never picked.
        val list = hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        // performScrollToNode throws while the text isn't in the list yet. runCatching turns each
        // throw into another attempt, for up to 30 s.
        compose.waitUntil(30_000) { runCatching { compose.onNode(list).performScrollToNode(hasText(text)) }.isSuccess }
    }

    /** Opens p1 from the home feed and its chat with the seller, until [loaded] shows. */
    private fun openChatFromProduct(loaded: String) {
        // This is product p1, the one chatMessages() filters on.
        val name = "Chompa de alpaca tejida a mano"
        scrollTo(name)
        compose.onNodeWithText(name).performClick()
        scrollTo("Chatear con el vendedor")
        click("Chatear con el vendedor")
        waitFor(loaded)
    }

    private fun chatMessages(): List<JSONObject> {
        val chats = Backend.snapshot().getJSONObject("chats")
        // Gathers the messages of every chat on p1 into one list, in chat key order and then in
        // message order. Chats on other products are left out.
        return chats.keys().asSequence().map { chats.getJSONObject(it) }.filter { it.getString("productId") == "p1" }
            .flatMap { c -> c.getJSONArray("messages").let { a -> (0 until a.length()).map { a.getJSONObject(it) } } }.toList()
    }

    @Test
    fun theBuyerOpensAChatFromAProductAndSendsAText() {
        // With no chats, opening one starts a new chat, which shows EMPTY_CHAT.
        Backend.reset(NO_CHATS)
        signInBuyer()
        openChatFromProduct(EMPTY_CHAT)
        type("Escribe un mensaje…", "¿La tenés en talla S?")
        clickDesc("Enviar")
        waitFor("¿La tenés en talla S?")
        // The sent bubble can show before the write lands, so the backend is polled for the text
        // with the buyer as sender.
        until { chatMessages().any { it.getString("text") == "¿La tenés en talla S?" && it.getString("senderId") == Backend.BUYER } }
    }

    // Read marks are kept on the device, so the buyer's text comes from the seed (the buyer's phone).
    @Test
    fun theSellersChatListMarksABuyersNewTextUnreadUntilOpened() {
        // One chat on p1 holding a single buyer message with no readAt, which is what the seller's
        // list shows as unread.
        Backend.reset("""{"chats": [{"productId": "p1", "buyerId": "${Backend.BUYER}", "buyerName": "Ana Quispe",
            "messages": [{"senderId": "${Backend.BUYER}", "text": "¿La tenés en talla S?"}]}]}""")
        sellerChatList()
        waitFor("¿La tenés en talla S?")
        compose.onNode(hasContentDescription("Sin leer")).assertExists()
        click("Ana Quispe")
        // The chat marks itself read here first, then on the backend.
        until { chatMessages().single().getLong("readAt") > 0 }
        Espresso.pressBack()
        waitFor("¿La tenés en talla S?")
        // Polled, because the list can redraw after coming back before the read mark reaches it.
        until { compose.onAllNodes(hasContentDescription("Sin leer")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun anOfferAnsweredByTheSellerShowsAccepted() {
        Backend.reset(NO_CHATS)
        signInBuyer()
        openChatFromProduct(EMPTY_CHAT)
        // The attach button opens the menu holding the Oferta and Cobro choices.
        clickDesc("Adjuntar imagen")
        click("Oferta")
        type("Tu oferta (Bs.)", "250")
        click("Enviar oferta")
        until { chatMessages().any { it.getString("type") == "offer" } }

        // The seller signs in on the same activity, so the offer must already be on the backend,
        // as the line above ensures.
        signOut()
        sellerChatList()
        click("Ana Quispe")
        waitFor("Oferta: Bs. 250")
        click("Aceptar")
        waitFor("Aceptada ✓")
        // single() also fails if the accept created a second offer message.
        assertEquals("accepted", chatMessages().single { it.getString("type") == "offer" }.getString("offerStatus"))
    }

    @Test
    fun aCobroPaidByTheBuyerOpensThePaymentOfItsOrder() {
        // With the default patch the seeded chat exists, so the seller finds the buyer in the
        // list.
        Backend.reset()
        sellerChatList()
        click("Ana Quispe")
        waitFor(SEEDED_CHAT)
        clickDesc("Adjuntar imagen")
        click("Cobro")
        type("Concepto", "Chompa a medida")
        type("Monto (Bs.)", "350")
        click("Enviar cobro")
        until { chatMessages().any { it.getString("type") == "cobro" } }

        signOut()
        signInBuyer()
        openChatFromProduct(SEEDED_CHAT)
        click("Pagar Bs. 350")
        waitFor("Pedido #")
        val orders = Backend.snapshot().getJSONObject("orders")
        // The order is found by its 350 total. single() fails if no order or more than one
        // matches.
        val order = orders.keys().asSequence().map { orders.getJSONObject(it) }.single { it.getDouble("total") == 350.0 }
        // The screen labels an order by the first 8 characters of its id in upper case, so an id
        // "a1b2c3d4e5" shows as "Pedido #A1B2C3D4".
        compose.onNodeWithText("Pedido #${order.getString("id").take(8).uppercase()}").assertExists()
        compose.onNodeWithText("Bs. 350").assertExists()
        // Paying flips the cobro message's offerStatus to paid.
        assertEquals("paid", chatMessages().single { it.getString("type") == "cobro" }.getString("offerStatus"))
    }

    @Test
    fun blockingTheSellerStopsSending() {
        Backend.reset()
        signInBuyer()
        openChatFromProduct(SEEDED_CHAT)
        clickDesc("Más")
        click("Bloquear usuario")
        waitFor("Bloqueaste a este usuario")
        compose.onNode(hasText("Escribe un mensaje…")).assertDoesNotExist()
        // Reads the first chat in the snapshot. blockedBy must hold the buyer's id as its only
        // entry, compared as JSON text.
        val chat = Backend.snapshot().getJSONObject("chats").let { c -> c.getJSONObject(c.keys().next()) }
        assertEquals("[\"${Backend.BUYER}\"]", chat.getJSONArray("blockedBy").toString())
    }

    @Test
    fun anOrderStatusChangeReachesTheBuyersNotificationsAndDeletingItRemovesIt() {
        // The status change comes from the seller through the app's data source, not the UI, so
        // only the buyer's screens are driven.
        Backend.reset()
        // The seller confirms the buyer's cash order through the app's order data source.
        Backend.signInSeller()
        val orders = Backend.snapshot().getJSONObject("orders")
        // Takes the key of the first order still pending. first() fails if the seed has none.
        val cash = orders.keys().asSequence().first { orders.getJSONObject(it).getString("order_status") == "pending" }
        val cacheScope = CoroutineScope(Dispatchers.IO)
        // getOrThrow fails the test if the backend refused the change. The cache gets its own
        // scope, which is cancelled right after.
        runBlocking { OrderApiDataSource(Backend.cache(cacheScope)).updateOrderStatus(cash, "confirmed").getOrThrow() }
        cacheScope.cancel()
        // Ends the seller's session so the buyer can sign in through the UI.
        FirebaseAuth.getInstance().signOut()

        signInBuyer()
        click("Avisos")
        // A notification row's text begins with "Pedido <order id> ·".
        val row = hasText("Pedido $cash ·", substring = true)
        waitFor(row)
        compose.onNode(hasText("Tu pedido fue confirmado") and row).assertExists()
        // hasParent ties the delete button to this row and not to another notification.
        compose.onNode(hasContentDescription("Borrar notificación") and hasParent(row)).performClick()
        compose.onNode(row).assertDoesNotExist()
        // Deleting on screen must also remove the buyer's notification for that order on the
        // backend.
        until { buyerNotifications().none { it.getString("refId") == cash } }
    }

    // ── Rules and error paths the jobs rest on ──

    @Test
    fun aTextThatFailedToSendIsKeptAndRetried() {
        Backend.reset()
        signInBuyer()
        openChatFromProduct(SEEDED_CHAT)
        // With the backend down the send fails, and the message stays on screen marked No enviado
        // until retried.
        Backend.down(true)
        type("Escribe un mensaje…", "¿Hacen envíos a Sucre?")
        clickDesc("Enviar")
        waitFor("No enviado")
        Backend.down(false)
        click("Reintentar")
        until { chatMessages().any { it.getString("text") == "¿Hacen envíos a Sucre?" } }
        // The failure marker must clear once the retry reaches the backend.
        until { compose.onAllNodes(hasText("No enviado")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theSellerRepliesQuotingAMessageAndReportsAnother() {
        Backend.reset()
        sellerChatList()
        click("Ana Quispe")
        waitFor(SEEDED_CHAT)
        // A long press opens the message's action menu.
        compose.onNode(hasText(SEEDED_CHAT, substring = true)).performTouchInput { longClick() }
        click("Responder")
        waitFor("Respondiendo a Ana Quispe")
        type("Escribe un mensaje…", "Sí, la tengo en L natural.")
        clickDesc("Enviar")
        until { chatMessages().any { it.getString("text") == "Sí, la tengo en L natural." } }
        val reply = chatMessages().single { it.getString("text") == "Sí, la tengo en L natural." }
        // The seeded message is the first on p1, so it is the one quoted.
        val quoted = chatMessages().first()
        assertEquals(quoted.getString("id"), reply.getString("replyToId"))

        // The reply quotes it too; the quoted message comes first.
        compose.onAllNodes(hasText(SEEDED_CHAT, substring = true)).onFirst().performTouchInput { longClick() }
        click("Reportar mensaje")
        click("Fraude o estafa")
        click("Reportar")
        // Polled because the report is written after the dialog closes. Exactly one report must
        // exist.
        until { Backend.snapshot().getJSONArray("reports").length() == 1 }
        val report = Backend.snapshot().getJSONArray("reports").getJSONObject(0)
        assertEquals(quoted.getString("id") to "Fraude o estafa", report.getString("messageId") to report.getString("reason"))
    }

    @Test
    fun aHiddenChatLeavesTheBuyersList() {
        Backend.reset()
        signInBuyer()
        click("Chat")
        waitFor("Rosa Mamani")
        // Only the clickable chat row is long-pressed, since the name may also appear in text that
        // isn't a row.
        compose.onNode(hasText("Rosa Mamani", substring = true) and hasClickAction()).performTouchInput { longClick() }
        click("Ocultar")
        waitFor("Todavía no tenés conversaciones")
        // The chat is hidden only for the buyer: the backend keeps it, with the buyer's id as the
        // sole entry in hiddenFor.
        until { hiddenFor() == "[\"${Backend.BUYER}\"]" }
    }

    @Test
    fun aNotificationOpensItsChatAndDeleteAllEmptiesTheInbox() {
        Backend.reset()
        app.signInSeller()
        click("Avisos")
        waitFor("Mensaje de Ana Quispe")
        // Several notifications may carry this text, so the first is opened.
        compose.onAllNodes(hasText("Mensaje de Ana Quispe", substring = true)).onFirst().performClick()
        waitFor(SEEDED_CHAT)
        // Back while the chat still shows: a press taken before the chat settles is lost.
        until { app.shows("Borrar todo").also { if (!it && app.shows("Escribe un mensaje…")) Espresso.pressBack() } }
        click("Borrar todo")
        // The dialog's confirm button comes after the top bar's.
        compose.onAllNodes(hasText("Borrar todo") and hasClickAction()).onLast().performClick()
        waitFor("No tenés notificaciones")
        // optJSONArray gives null once the seller's key no longer holds an array, so the inbox
        // must be gone on the backend and not just hidden on screen.
        until { Backend.snapshot().getJSONObject("notifications").optJSONArray(Backend.SELLER) == null }
    }

    /**
     * Reads the first chat in the snapshot and returns its hiddenFor array as JSON text.
     */
    private fun hiddenFor(): String = Backend.snapshot().getJSONObject("chats").let { c -> c.getJSONObject(c.keys().next()) }.getJSONArray("hiddenFor").toString()

    /**
     * getJSONArray throws if the buyer has no notification list, so callers poll with until.
     */
    private fun buyerNotifications(): List<JSONObject> =
        Backend.snapshot().getJSONObject("notifications").getJSONArray(Backend.BUYER).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    private companion object {
        /**
         * A seed patch that replaces the seeded chats with none.
         */
        const val NO_CHATS = """{"chats": []}"""
        // A new chat shows the buyer's quick questions; the seeded one its first message.
        const val EMPTY_CHAT = "¿Sigue disponible?"
        const val SEEDED_CHAT = "¿la chompa viene en talla L"
    }
}
