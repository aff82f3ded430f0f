/*
 * Covers the limits and failures beneath the seller's jobs: warnings drawn from a crafted backend
 * state, and load and status-change errors forced with Backend.down. It also covers a coupon code
 * the backend refuses and the period statistics of periodStatsFrom. The UI tests drive
 * MainActivity through SellerAppDriver. The last test builds Order values with paid and calls the
 * function with a fixed today, so no screen or clock is involved.
 */
package com.teldenor.marketplace.ui.artisan

import backend.Backend
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.OrderItem
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules and error paths the seller's business jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SellerBusinessRulesTest {
    private val app = SellerAppDriver()

    @get:Rule
    val rules = app.rules

    @Test
    fun miTiendaWarnsOfMissingPayoutDataAndOfAWalletBlockedByDebt() {
        // Rosa without payout data, and a delivered cash order of seven chompas (Bs 2240) whose 5%
        // commission (Bs 112) she owes: past the Bs 100 threshold.
        Backend.reset(
            """{"artisans": [{"id": "artesana-rosa", "verification": "verified", "profile": {"storeName": "Tejidos Rosa", "paused": false}}],
            "orders": [{"userId": "comprador-ana", "userName": "Ana Quispe", "userPhone": "71111111", "deliveryAddress": "",
            "deliveryCity": "Cochabamba", "deliveryMethod": "punto_encuentro", "paymentMethod": "efectivo", "items": [{"productId": "p1", "quantity": 7}],
            "statuses": ["confirmed", "preparing", "shipped", "delivered"]}]}"""
        )
        app.openStoreAsSeller()
        app.waitFor("Completá tus datos de cobro para recibir el pago de tus ventas.")
        app.tap("Ver billetera", inList = true)
        app.waitFor("Tu cuenta está bloqueada porque tu deuda de comisiones superó Bs. 100.", substring = true)
        app.waitFor("− Bs. 112")
    }

    @Test
    fun theHubShowsWhyItCouldNotLoadAndRetries() {
        app.openStoreAsSeller()
        // The backend goes down only after Mi Tienda has loaded, so the hub's own load is the one
        // that fails.
        Backend.down(true)
        app.tap("Ventas", inList = true)
        app.waitFor("Error 503")
        // The backend is up again before Reintentar, so the retry loads and shows the pending
        // order's action.
        Backend.down(false)
        app.tap("Reintentar")
        app.waitFor("Confirmar pedido")
    }

    @Test
    fun aStatusChangeThatFailsShowsItsErrorOnTheOrderDetail() {
        // Only the seed's pending cash order, so the hub shows one card.
        Backend.reset(
            """{"orders": [{"userId": "comprador-ana", "userName": "Ana Quispe", "userPhone": "71111111", "deliveryAddress": "",
            "deliveryCity": "La Paz", "deliveryMethod": "punto_encuentro", "paymentMethod": "efectivo", "items": [{"productId": "p1", "quantity": 1}],
            "statuses": []}]}"""
        )
        app.openStoreAsSeller()
        app.tap("Ventas", inList = true)
        app.tap("Ver detalle", inList = true)
        app.waitFor("Detalle del pedido")
        // The backend goes down after the detail loaded, so the error comes from the status change
        // alone.
        Backend.down(true)
        app.tap("Confirmar pedido", inList = true)
        app.waitFor("Error 503")
    }

    @Test
    fun theBackendsRefusalOfACouponShowsAsANotice() {
        app.openStoreAsSeller()
        app.tap("Cupones", inList = true)
        app.tap("Nuevo cupón")
        // ROSA10 is already a seed coupon, the same one BuyingJobsTest applies at checkout.
        app.type("Código", "ROSA10")
        app.type("Descuento (Bs.)", "20")
        app.tap("Crear cupón")
        app.waitFor("Ya existe un cupón con ese código.")
    }

    /**
     * Builds a delivered order with one line from the seed seller. Total and line subtotal are
     * both unitPrice × quantity, the id joins date and name, and createdAt is noon UTC that day.
     * status lets a test make the order unpaid.
     */
    private fun paid(date: String, name: String, unitPrice: Double, quantity: Int = 1, status: String = "paid") = Order(
        id = "$date-$name", userId = Backend.BUYER, userName = "Ana Quispe", userPhone = "", deliveryAddress = "", deliveryCity = "",
        total = unitPrice * quantity, paymentStatus = status, orderStatus = "delivered", createdAt = "${date}T12:00:00Z",
        artisanItems = listOf(OrderItem("p-$name", name, Backend.SELLER, "Rosa Mamani", quantity, unitPrice, unitPrice * quantity)),
    )

    @Test
    fun aMonthCountsItsPaidOrdersAgainstTheWholePreviousMonth() {
        // Current month: 2 × 150 = 300, plus 320, gives 620, with the pending 210 left out.
        // Previous month: 310, so (620 − 310) / 310 gives 100%. The expected bars are 300, 320 and
        // 0.
        val stats = periodStatsFrom(
            listOf(
                paid("2026-05-02", "Chalina", 150.0, quantity = 2),
                paid("2026-05-10", "Chompa", 320.0),
                paid("2026-05-11", "Aguayo", 210.0, status = "pending"),
                paid("2026-04-30", "Chompa", 310.0),
            ),
            StatsPeriod.MONTH,
            today = LocalDate.parse("2026-05-15"),
        )
        assertEquals(620.0, stats.income, 0.0)
        assertEquals(100, stats.changePct)
        assertEquals(listOf("Chalina", "Chompa"), stats.topProducts.map { it.name })
        assertEquals(listOf(300.0, 320.0, 0.0), stats.bars.map { it.value })
    }
}
