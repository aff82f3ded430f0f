/*
 * Covers the order data source end to end against the fake backend. It checks server-side pricing
 * with variants, agreed prices and coupons, then the seller's status flow and wallet. It also
 * covers the buyer's payment proof, disputes and live delivery tracking, coupon management, and
 * the seller's profile, payout and verification data. Each test resets the backend and switches
 * between the seeded buyer and seller with signInBuyer and signInSeller, so every call runs under
 * the session it needs. The order and product sources share one cache tied to an IO scope that
 * tearDown cancels.
 */
package com.teldenor.marketplace.data.source.remote

import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.teldenor.marketplace.data.model.CouponDiscount
import com.teldenor.marketplace.data.model.PayoutInfo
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
class OrderApiDataSourceTest {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val cache = Backend.cache(scope)
    private val source = OrderApiDataSource(cache)
    private val products = ProductApiDataSource(cache)

    /**
     * Builds a QR-paid order for the seeded buyer with fixed contact and delivery fields; only the
     * items and the optional coupon change between tests.
     */
    private fun order(vararg items: OrderItemRequest, coupon: String? = null) = CreateOrderRequest(
        Backend.BUYER, "Ana Quispe", "71111111", "Av. 6 de Agosto 2030", "La Paz", items.toList(), couponCode = coupon, paymentMethod = "qr",
    )

    /**
     * Only the product id, the quantity and the optional variant label change between the items
     * the tests build.
     */
    private fun item(productId: String, quantity: Int, variant: String? = null) = OrderItemRequest(productId, "", null, null, quantity, 1, variant)

    /**
     * Reads the failure message, and throws if the result unexpectedly succeeded.
     */
    private fun Result<*>.error() = exceptionOrNull()!!.message

    @Before
    fun setUp() = Backend.reset()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theServerPricesTheOrderWithVariantAgreedPriceAndCoupon() = runBlocking {
        Backend.signInBuyer()
        // The seed's chat holds an accepted offer of Bs 280 on p1.
        assertEquals(mapOf("p1" to 280), source.getPriceAgreements(Backend.BUYER))
        // p1 at the agreed 280, two p7 of 12 roses at 160, p3 at 210; ROSA10 takes 10% of Rosa's 490.
        val created = source.createOrder(order(item("p1", 1, "S · Natural"), item("p7", 2, "12"), item("p3", 1), coupon = "rosa10")).getOrThrow()
        // Worked total: 280 + 2 × 160 + 210 = 810. The coupon takes 49, which is 10% of the 280 +
        // 210 from its seller, leaving 761. The second figure, 38.05, equals 5% of 761.
        assertEquals(CreateOrderResponse(created.orderId, 761.0, 38.05, "pending"), created)

        val mine = source.getOrdersByUser(Backend.BUYER).getOrThrow()
        // The stored unit prices are the agreed price and the variant price, not p7's base price
        // of 90.
        assertEquals(listOf(280.0, 160.0, 210.0), mine.first().items.map { it.unitPrice })
        // After the fetch, the cached list for the buyer equals the fresh one.
        assertEquals(mine, source.getCachedOrdersByUser(Backend.BUYER))
        assertEquals(10, products.getProductById("p7")!!.stock)

        assertEquals("El cupón venció.", source.createOrder(order(item("p4", 1), coupon = "PLATA20")).error())
        // A sold-out line rejects the whole order, so the p4 line in the same request takes no
        // stock, as the next check shows.
        assertEquals("No hay stock suficiente de Chalina de alpaca.", source.createOrder(order(item("p4", 1), item("p2", 1))).error())
        assertEquals(10, products.getProductById("p4")!!.stock)
        FirebaseAuth.getInstance().signOut()
        // With no session, order creation fails with the sign-in message.
        assertEquals("Iniciá sesión para continuar.", source.createOrder(order(item("p4", 1))).error())
    }

    @Test
    fun statusChangesAreTimedAndDeliveredOrdersFillTheWallet() = runBlocking {
        Backend.signInSeller()
        val orders = source.getOrdersByArtisan(Backend.SELLER).getOrThrow()
        // The seller sees two orders, each narrowed to the one item that is theirs.
        assertEquals(listOf(1, 1), orders.map { it.artisanItems.size })
        val cash = orders.first { it.orderStatus == "pending" }
        // Advances the cash order one status at a time as far as preparing.
        listOf("confirmed", "preparing").forEach { source.updateOrderStatus(cash.id, it).getOrThrow() }
        source.updateOrderStatus(cash.id, "shipped", shippingInfo = "Entrega en persona", trackingCode = "ENC-1").getOrThrow()
        source.updateOrderStatus(cash.id, "delivered", deliveryProofUrl = "https://media.example/uploads/entrega.jpg").getOrThrow()
        val done = source.getOrderById(cash.id).getOrThrow()
        // Delivering the cash order marks it paid, keeps the tracking code from the shipped step
        // and carries the seeded meeting point.
        assertEquals(listOf("delivered", "paid", "ENC-1", "Plaza 14 de Septiembre"), listOf(done.orderStatus, done.paymentStatus, done.trackingCode, done.meetingPoint!!.place))
        // The transitions stamp times: confirmation is positive and no later than delivery.
        assertTrue(done.confirmedAt in 1..done.deliveredAt)
        // A delivered order can no longer be cancelled, and the server answers 409.
        assertEquals("Error 409", source.updateOrderStatus(cash.id, "cancelled").error())

        // The QR sale pays 210 less 5%; the cash sale owes its 5% of 320.
        val wallet = source.getWallet(Backend.SELLER).getOrThrow()
        // 183.5 = 199.5 − 16.0. The QR sale gives 210 less 10.5, and the cash sale owes 5% of its
        // 320.
        assertEquals(183.5, wallet.balance, 0.001)
        assertEquals(listOf(-16.0, 199.5), wallet.entries.map { it.amount })
        source.requestCashout(Backend.SELLER).getOrThrow()
        // Requesting a cashout moves the whole balance into the pending amount.
        assertEquals(183.5, source.getWallet(Backend.SELLER).getOrThrow().pendingCashout!!, 0.001)
        // A second request while one is pending is refused.
        assertEquals("Ya tenés un retiro en curso.", source.requestCashout(Backend.SELLER).error())

        Backend.signInBuyer()
        // As the buyer: a status change is forbidden (403), the seller's wallet is refused with
        // the permission message, and an unknown id gives not-found.
        assertEquals("Error 403", source.updateOrderStatus(cash.id, "shipped").error())
        assertEquals("No tenés permiso para esto.", source.getWallet(Backend.SELLER).error())
        assertEquals("Pedido no encontrado.", source.getOrderById("nope").error())
    }

    @Test
    fun buyerPaysDisputesAndFollowsTheDelivery() = runBlocking {
        Backend.signInBuyer()
        assertEquals(PaymentInfo("https://media.example/uploads/pagos/qr-plataforma.png", "Artesanal Marketplace"), source.getPaymentInfo())
        // Destructures the buyer's first two orders: the pending one first, then the delivered
        // one.
        val (pending, delivered) = source.getOrdersByUser(Backend.BUYER).getOrThrow()
        source.submitPaymentProof(pending.id, "https://media.example/uploads/comprobante.jpg").getOrThrow()
        source.openDispute(delivered.id, "Llegó manchado").getOrThrow()
        // Submitting a proof moves the payment to verifying, and the dispute opens on the
        // delivered order.
        assertEquals("verifying", source.getOrderById(pending.id).getOrThrow().paymentStatus)
        assertEquals("open", source.getOrderById(delivered.id).getOrThrow().disputeStatus)
        // The buyer is refused when trying to switch tracking on.
        assertEquals("No tenés permiso para esto.", source.setDeliveryTrackingActive(pending.id, true).error())

        Backend.signInSeller()
        source.setDeliveryTrackingActive(pending.id, true).getOrThrow()
        // A fix away from the meeting point returns false, meaning not arrived.
        assertFalse(source.updateDeliveryLocation(pending.id, -17.40, -66.16, 8.0).getOrThrow())
        // This fix is one ten-thousandth of a degree of latitude from the meeting point's
        // latitude, and it returns true.
        assertTrue(source.updateDeliveryLocation(pending.id, -17.3936, -66.1571, 8.0).getOrThrow())
        Backend.signInBuyer()
        val seen = source.getDeliveryTracking(pending.id).getOrThrow()
        // The buyer sees tracking active, the arrived flag, the meeting point's latitude and the
        // last reported latitude.
        assertEquals(listOf(true, true, -17.3935, -17.3936), listOf(seen.active, seen.arrived, seen.mpLat, seen.lat))
        Backend.signInSeller()
        source.setDeliveryTrackingActive(pending.id, false).getOrThrow()
        // Once tracking is switched off, location updates are rejected with this message.
        assertEquals("El seguimiento no está activo.", source.updateDeliveryLocation(pending.id, 0.0, 0.0, 1.0).error())
    }

    @Test
    fun couponsFollowTheirRules() = runBlocking {
        Backend.signInSeller()
        // Codes are stored upper-cased. Creating FERIA5 after feria5 therefore hits the duplicate
        // check, and toggle and delete both take the upper-case form.
        source.createCoupon(Backend.SELLER, "feria5", "fixed", 5.0, 0.0, 1, 0).getOrThrow()
        assertEquals("Ya existe un cupón con ese código.", source.createCoupon(Backend.SELLER, "FERIA5", "fixed", 5.0, 0.0, 1, 0).error())
        source.toggleCoupon("FERIA5").getOrThrow()
        // The toggle turned FERIA5 off, while the seed's ROSA10 stays active.
        assertEquals(listOf("ROSA10" to true, "FERIA5" to false), source.getMyCoupons(Backend.SELLER).map { it.code to it.active })

        Backend.signInBuyer()
        assertEquals("El cupón no está activo.", source.validateCoupon(Backend.BUYER, "FERIA5", listOf("p3" to 1)).error())
        // p2 alone costs 150, which is below the coupon's minimum of 200.
        assertEquals("El cupón pide una compra mínima de Bs 200.", source.validateCoupon(Backend.BUYER, "ROSA10", listOf("p2" to 1)).error())
        // Only p3 belongs to the coupon's seller, so the discount is 10% of 210 = 21. p4, from
        // another seller, adds nothing to it.
        assertEquals(CouponDiscount("ROSA10", 21), source.validateCoupon(Backend.BUYER, "ROSA10", listOf("p3" to 1, "p4" to 1)).getOrThrow())

        Backend.signInSeller()
        source.toggleCoupon("FERIA5").getOrThrow()
        Backend.signInBuyer()
        source.createOrder(order(item("p3", 1), coupon = "FERIA5")).getOrThrow()
        // The single order above used up FERIA5, so validation now reports no uses left.
        assertEquals("El cupón ya no tiene usos disponibles.", source.validateCoupon(Backend.BUYER, "FERIA5", listOf("p3" to 1)).error())

        Backend.signInSeller()
        source.deleteCoupon("FERIA5").getOrThrow()
        assertEquals(listOf("ROSA10"), source.getMyCoupons(Backend.SELLER).map { it.code })
        // Deleting a code that is already gone reports that it does not exist.
        assertEquals("El cupón no existe.", source.deleteCoupon("FERIA5").error())
    }

    @Test
    fun storeProfileMergesItsPartsAndSellerDataStaysPrivate() = runBlocking {
        Backend.signInSeller()
        source.saveArtisanProfile(Backend.SELLER, "https://media.example/uploads/profile_rosa.jpg", "Bio", "Lun a Vie", true).getOrThrow()
        // Profile, store customization, template and sections are saved separately and read back
        // merged. The bio read back is the store customization's, which was saved after the
        // profile's.
        source.saveStoreCustomization(Backend.SELLER, "cover.jpg", "Tejidos Rosa", "Bio de tienda", "", "", "", "70000001", "#112233", "[]", "Sin cambios", "[]", "{}").getOrThrow()
        source.saveStoreTemplate(Backend.SELLER, "andina").getOrThrow()
        source.saveStoreSections(Backend.SELLER, """[{"id":"destacados"}]""").getOrThrow()
        val profile = source.getArtisanProfile(Backend.SELLER)
        assertEquals(
            listOf("https://media.example/uploads/profile_rosa.jpg", "Bio de tienda", "andina", """[{"id":"destacados"}]""", "#112233"),
            listOf(profile.photoUrl, profile.bio, profile.storeTemplate, profile.storeSections, profile.accentColor),
        )
        // The paused flag saved with the profile also shows on the seller's product p1.
        assertTrue(profile.paused && products.getProductById("p1")!!.artisanPaused)
        val payout = PayoutInfo(PayoutInfo.METHOD_QR, "https://media.example/uploads/payout_qr.jpg", "", "Rosa Mamani", "")
        source.savePayoutInfo(Backend.SELLER, payout).getOrThrow()
        assertEquals(payout, source.getPayoutInfo(Backend.SELLER))
        // The seeded seller is already verified, so a new submission is refused.
        assertEquals("Tu cuenta ya está verificada.", source.submitVerification(Backend.SELLER, "ci.jpg", "1234567").error())

        Backend.signInBuyer()
        // Payout details stay private: when the buyer reads the seller's, an empty PayoutInfo
        // comes back.
        assertEquals(PayoutInfo(), source.getPayoutInfo(Backend.SELLER))
        source.submitVerification(Backend.BUYER, "https://media.example/uploads/ci_ana.jpg", "7654321").getOrThrow()
        assertEquals("pending", source.getVerificationStatus(Backend.BUYER))
        FirebaseAuth.getInstance().signOut()
        // Signed out, the verified seller's status reads none.
        assertEquals("none", source.getVerificationStatus(Backend.SELLER))
    }
}
