/*
 * Covers the buyer's jobs end to end from MainActivity on a 320 dp screen: cart totals, checkout
 * with coupons, QR proof upload and cash orders. It also covers cancelling, live tracking,
 * reviews, the offline order list, and receipt followed by a dispute. BuyerStart is the outer
 * rule, so it runs before the compose rule launches the activity; tests needing other data reset
 * Backend and sign in again themselves. The helpers form one path, openProduct then addToCart then
 * toSummary, and click first clears the first-purchase celebration when it covers the target.
 * Results are read back from Backend.snapshot(), with newest picking the order with the latest
 * created time.
 */
package com.teldenor.marketplace.ui.buying

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.teldenor.marketplace.MainActivity
import com.teldenor.marketplace.data.source.remote.OrderApiDataSource
import com.teldenor.marketplace.ui.home.BuyerStart
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The buyer's only order: shipped to a meeting point in Cochabamba. */
private const val SHIPPED = """{"orders": [{"userId": "comprador-ana", "userName": "Ana Quispe", "userPhone": "71111111",
    "deliveryAddress": "Plaza 14 de Septiembre", "deliveryCity": "Cochabamba", "deliveryMethod": "punto_encuentro",
    "paymentMethod": "qr", "items": [{"productId": "p3", "quantity": 1}], "statuses": ["confirmed", "preparing", "shipped"],
    "meetingPoint": {"place": "Plaza 14 de Septiembre", "lat": -17.3935, "lng": -66.1570}}]}"""

/**
 * The buying jobs as the seeded buyer, from MainActivity against the stand-ins. 320 dp
 * wide: wider, Robolectric never lets a dialog holding a text field (cancel with its reason) go
 * idle.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h800dp")
class BuyingJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(BuyerStart()).around(compose)

    /**
     * Polls for at least one matching node for up to 30 s, long enough for backend round trips.
     */
    private fun waitFor(m: SemanticsMatcher) = compose.waitUntil(30_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
    private fun waitText(t: String, substring: Boolean = false) = waitFor(hasText(t, substring))
    private fun click(m: SemanticsMatcher) {
        waitFor(m)
        // The first purchase is celebrated over the screen until it is dismissed.
        val celebration = hasText("Ver mi pedido") and hasClickAction()
        // The celebration is dismissed only when it is showing and is not itself the target, so
        // click("Ver mi pedido") still reaches it.
        if (compose.onAllNodes(celebration).fetchSemanticsNodes().isNotEmpty() && compose.onAllNodes(m and celebration).fetchSemanticsNodes().isEmpty()) {
            compose.onNode(celebration).performClick()
        }
        // performScrollTo fails on a node outside a scrollable parent; runCatching ignores that
        // failure and the click still runs.
        compose.onNode(m and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()
    }
    private fun click(t: String) = click(hasText(t))
    private fun type(label: String, text: String) {
        // hasSetTextAction picks the field itself, not a label node with the same text.
        waitFor(hasText(label) and hasSetTextAction())
        // performTextInput appends to what the field already holds, which is why the coupon test
        // replaces the text for its second code.
        compose.onNode(hasText(label) and hasSetTextAction()).performTextInput(text)
    }

    /** Scrolls the screen's list to [m] once it has loaded. */
    private fun scrollTo(m: SemanticsMatcher) {
        // Only a vertically scrolling list qualifies, which leaves out horizontal rows that can
        // also scroll to nodes.
        val list = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
        // Retried because performScrollToNode throws while the list lacks the item or is not yet
        // shown.
        compose.waitUntil(30_000) { runCatching { compose.onNode(list).performScrollToNode(m) }.isSuccess }
    }

    private fun openProduct(name: String) { scrollTo(hasText(name)); click(hasText(name)) }

    /** Home → product → added → cart, which shows it. */
    private fun addToCart(name: String) {
        openProduct(name)
        click("Agregar al carrito")
        click(hasContentDescription("Carrito"))
        // The name beside a remove button proves the cart, not the product page, is showing.
        waitFor(hasText(name) and hasAnySibling(hasContentDescription("Eliminar del carrito")))
    }

    private fun back() = compose.onNodeWithContentDescription("Volver").performClick()

    /**
     * Home → product → cart → delivery (name and phone) → summary with its line loaded. With
     * [offered], waits until the delivery step shows only the seller's own methods.
     */
    private fun toSummary(product: String, offered: Boolean = false) {
        addToCart(product)
        click("Continuar compra")
        if (offered) compose.waitUntil(30_000) { compose.onAllNodes(hasText("Entrega en persona")).fetchSemanticsNodes().isEmpty() }
        type("Nombre y apellido", "Ana Quispe"); type("Teléfono / WhatsApp", "71111111")
        click("Continuar al pago")
        // The "name × 1" line shows the summary has loaded the cart, which coupon validation waits
        // on.
        waitText("$product × 1")
    }

    private fun orders() = Backend.snapshot().getJSONObject("orders").let { o -> o.keys().asSequence().map { o.getJSONObject(it) }.toList() }
    private fun newest(): JSONObject = orders().maxBy { it.getLong("created") }
    /**
     * An id starting with abcd1234 shows as Pedido #ABCD1234.
     */
    private fun code(id: String) = "Pedido #${id.take(8).uppercase()}"

    private fun openOrder(id: String) {
        click(hasContentDescription("Pedidos"))
        click(code(id))
    }

    /** The picker the screen started; MainActivity's notification-permission request comes first. */
    private fun pickerIntent(activity: org.robolectric.shadows.ShadowActivity): Intent {
        var started = activity.nextStartedActivityForResult
        // Each permission-request start is skipped until the next one recorded is the picker.
        while (started.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") started = activity.nextStartedActivityForResult
        return started.intent
    }

    @Test
    fun cartQuantitiesAndRemovalChangeTheTotal() {
        addToCart("Aretes de plata con filigrana")
        // Two backs: cart to product, then product to home.
        back(); back()
        addToCart("Mermelada de copoazú")
        // With both items in the cart, the total is Bs 215.
        waitText("Bs. 215")
        fun line(name: String, action: String) = compose.onNode(hasContentDescription(action) and hasAnySibling(hasText(name)))
        line("Aretes de plata con filigrana", "Agregar uno").performClick()
        // One more pair of earrings: 395 − 215 = 180, which is their unit price.
        waitText("Bs. 395")
        line("Mermelada de copoazú", "Eliminar del carrito").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Mermelada de copoazú")).fetchSemanticsNodes().isEmpty() }
        // With the jam gone (215 − 180 = 35), the total is 2 × 180 = 360; matching beside Total
        // avoids hitting the line's own price.
        compose.onNode(hasText("Bs. 360") and hasAnySibling(hasText("Total"))).assertExists()
        line("Aretes de plata con filigrana", "Eliminar del carrito").performClick()
        // With the cart empty, its explore button leads back to the catalogue, where the search
        // icon is awaited.
        click("Explorar el catálogo")
        waitFor(hasContentDescription("Buscar"))
    }

    @Test
    fun checkoutWithACouponOrdersTheDiscountedTotalAndAnUnknownCouponShowsItsError() {
        toSummary("Chompa de alpaca tejida a mano", offered = true)
        type("Código de cupón", "NOEXISTE"); click("Validar")
        waitText("El cupón no existe.")
        // Replacement clears NOEXISTE; typing would append to it instead.
        compose.onNode(hasText("Código de cupón") and hasSetTextAction()).performTextReplacement("ROSA10")
        click("Validar")
        // −Bs 28 off a Bs 280 line leaves the 252 asserted as the order's total.
        waitText("Cupón ROSA10: −Bs. 28")
        click("Pagar")
        // This step shows only after Pagar placed the order, so newest() is the order just paid.
        waitText("Elegir comprobante")
        assertEquals(252.0, newest().getDouble("total"), 0.0)
        assertEquals("ROSA10", newest().getString("coupon_code"))
        // The product offers a meeting point or a parcel; the first of them is taken.
        assertEquals("punto_encuentro", newest().getString("delivery_method"))
    }

    @Test
    fun qrPaymentUploadsTheProofAndTheOrderShowsItIsBeingVerified() {
        toSummary("Aguayo decorativo de pared")
        click("Pagar")
        click("Elegir comprobante")
        // Three bytes are enough, since only the upload's name is checked afterwards.
        val proof = File.createTempFile("comprobante", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val activity = shadowOf(compose.activity)
        // Hands the file back to the activity as the picker's result, as if the user had chosen
        // it.
        activity.receiveResult(pickerIntent(activity), Activity.RESULT_OK, Intent().setData(Uri.fromFile(proof)))
        click("Enviar comprobante")
        waitText("Verificando pago")
        assertEquals("verifying", newest().getString("payment_status"))
        // The stored URL carries the order id, which ties the proof to this order.
        assertTrue(newest().getString("payment_proof_url").contains("comprobante_${newest().getString("id")}"))
    }

    @Test
    fun j18j19ACashOrderReachesSuccessAndMyOrdersListsIt() {
        toSummary("Mermelada de copoazú")
        click("Efectivo (contra entrega)")
        click("Confirmar pedido efectivo")
        waitText("¡Pedido confirmado!")
        assertEquals("efectivo", newest().getString("payment_method"))
        click("Volver al inicio")
        click(hasContentDescription("Pedidos"))
        waitText(code(newest().getString("id")))
    }

    @Test
    fun orderDetailCancelsAPendingOrder() {
        // single fails unless the seed holds exactly one pending order.
        val pending = orders().single { it.getString("order_status") == "pending" }.getString("id")
        openOrder(pending)
        click("Cancelar pedido")
        click("Sí, cancelar")
        waitText("Pedido cancelado")
        assertEquals("cancelled", orders().single { it.getString("id") == pending }.getString("order_status"))
    }

    @Test
    fun liveTrackingOfAShippedOrderShowsTheSellersDistance() {
        Backend.reset(SHIPPED)
        val id = orders().single().getString("id")
        // The seller shares her location 1.5 km north of the meeting point.
        Backend.signInSeller()
        val api = OrderApiDataSource(Backend.cache(CoroutineScope(Dispatchers.IO + Job())))
        // The seller's side goes through the app's own OrderApiDataSource while signed in as the
        // seller. −17.3800 against the plaza's −17.3935 is 0.0135° of latitude, about 1.5 km.
        runBlocking { api.setDeliveryTrackingActive(id, true); api.updateDeliveryLocation(id, -17.3800, -66.1570, 5.0) }
        // The buyer is signed back in before the screen opens the order.
        Backend.signInBuyer()
        openOrder(id)
        click("Seguir en vivo")
        click("Entendido")
        waitText("A 1,5 km · 3 min")
    }

    @Test
    fun aReviewAppearsOnTheProductWithItsRating() {
        val delivered = orders().single { it.getString("order_status") == "delivered" }.getString("id")
        openOrder(delivered)
        click("Calificar")
        click("Publicar reseña")
        // Publishing without a comment first shows this validation message.
        waitText("Escribí un comentario para la reseña")
        click(hasContentDescription("4 estrellas"))
        type("Tu comentario", "El telar es precioso")
        click("Publicar reseña")
        waitText("Calificar")
        back()
        click(hasContentDescription("Inicio"))
        openProduct("Aguayo decorativo de pared")
        scrollTo(hasText("El telar es precioso"))
        // Four stars show as four ★ beside the comment.
        waitFor(hasText("★★★★") and hasAnySibling(hasText("El telar es precioso")))
        // reviews is a JSON array, unlike orders, which is keyed by id.
        val review = Backend.snapshot().getJSONArray("reviews").let { r -> (0 until r.length()).map { r.getJSONObject(it) } }
            .single { it.getString("comment") == "El telar es precioso" }
        assertEquals("Ana Quispe", review.getString("userName"))
    }

    @Test
    fun aProofThatCannotBeUploadedShowsWhyAndTheOrderStaysUnpaid() {
        toSummary("Aguayo decorativo de pared")
        click("Pagar")
        click("Elegir comprobante")
        val activity = shadowOf(compose.activity)
        val proof = Uri.fromFile(File.createTempFile("comprobante", ".jpg").apply { writeBytes(byteArrayOf(1)) })
        activity.receiveResult(pickerIntent(activity), Activity.RESULT_OK, Intent().setData(proof))
        // The backend goes down after the file was chosen, so only the upload fails.
        Backend.down(true)
        click("Enviar comprobante")
        waitText("No se pudo subir la foto", substring = true)
        // The failed upload leaves payment_status as it was.
        assertEquals("pending", newest().getString("payment_status"))
    }

    @Test
    fun thePlacedOrderEmptiesTheCartAndTheFirstPurchaseIsCelebrated() {
        toSummary("Mermelada de copoazú")
        click("Efectivo (contra entrega)")
        click("Confirmar pedido efectivo")
        waitText("¡Tu primera compra!")
        // The celebration is dismissed first, then the test returns home to open the cart.
        click("Ver mi pedido")
        click("Volver al inicio")
        click(hasContentDescription("Carrito"))
        waitText("Tu carrito está vacío")
    }

    @Test
    fun withTheServerDownMyOrdersShowsTheLastListSeen() {
        val id = orders().first().getString("id")
        click(hasContentDescription("Pedidos"))
        waitText(code(id))
        // Closing the scenario ends the activity, so the relaunch must read orders with the
        // backend down and can show only what was kept from the first visit.
        compose.activityRule.scenario.close()
        Backend.down(true)
        // use closes the relaunched scenario when the block ends.
        ActivityScenario.launch(MainActivity::class.java).use {
            click(hasContentDescription("Pedidos"))
            waitText(code(id))
        }
    }

    @Test
    fun theBuyerConfirmsReceivingAShippedOrderAndOpensADispute() {
        Backend.reset(SHIPPED)
        // Signed in again after the reset, as the buyer who placed the shipped order.
        Backend.signInBuyer()
        val id = orders().single().getString("id")
        openOrder(id)
        click("Ya lo recibí")
        click("Sí, lo recibí")
        waitText("Pedido entregado. ¡Que lo disfrutes!")
        // Its notice (a snackbar over the list's foot) goes first.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Confirmaste", substring = true)).fetchSemanticsNodes().isEmpty() }
        scrollTo(hasText("Abrir disputa"))
        click("Abrir disputa")
        type("¿Qué pasó con tu pedido?", "Llegó con una mancha")
        click("Enviar")
        waitText("Disputa abierta: la estamos revisando.")
        val order = orders().single()
        // Receipt and dispute are both stored: order_status is delivered and dispute_status is
        // open.
        assertEquals(listOf("delivered", "open"), listOf(order.getString("order_status"), order.getString("dispute_status")))
    }
}
