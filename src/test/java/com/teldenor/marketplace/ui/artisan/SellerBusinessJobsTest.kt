/*
 * Walks the seed seller through her store's jobs with SellerAppDriver: the sales panel, the order
 * hub, live delivery, statistics, wallet, coupons and profile. The driver's rule chain resets
 * Backend before each test. Each test checks its result twice: on screen by waiting for text, and
 * in the JSON from Backend.snapshot(). Tests that need other data call Backend.reset with a JSON
 * override before the first tap. Several then log out and back in as the seed buyer to see the
 * change from the buyer's side.
 */
package com.teldenor.marketplace.ui.artisan

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The seller's business jobs from MainActivity, against the backend and Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SellerBusinessJobsTest {
    private val app = SellerAppDriver()
    /**
     * The driver's own rule, used directly where an assertion needs a matcher that the driver has
     * no helper for.
     */
    private val compose = app.compose

    @get:Rule
    val rules = app.rules

    @Test
    fun miTiendaShowsThisPeriodsSalesFromTheSeededOrders() {
        app.openStoreAsSeller()
        // The seed's delivered order of Rosa's aguayo (Bs 210) is paid; the cash order is not yet.
        app.waitFor("1 venta · 1 unidad")
        // The panel's figure, not the product's price tag in "Tus productos".
        compose.onNode(hasText("Bs. 210") and hasClickAction().not()).assertExists()
    }

    @Test
    fun theHubMarksAnOrderShippedAndTheBuyersOrderShowsShipped() {
        app.openStoreAsSeller()
        // inList scrolls the store's lazy list until the Ventas entry is composed.
        app.tap("Ventas", inList = true)
        // The seed's cash order waits for the seller: confirm, prepare, ship.
        app.tap("Confirmar pedido", inList = true)
        app.tap("Empezar a preparar", inList = true)
        app.tap("Marcar como enviado", inList = true)
        app.type("¿Cómo lo enviaste?", "Entrega en mano")
        app.tap("Confirmar envío")
        app.waitFor("Marcar como entregado")
        // order() returns the first cash order in the snapshot, here the one just moved to
        // shipped.
        val shipped = app.order("efectivo")
        assertEquals("shipped", shipped.getString("order_status"))
        assertEquals("Entrega en mano", shipped.getString("shipping_info"))

        // Back leaves the hub before logOutAndLogInAsBuyer looks for Perfil.
        app.back()
        app.logOutAndLogInAsBuyer()
        app.tap("Pedidos")
        app.waitFor("Enviado")
    }

    @Test
    fun theSellerStartsLiveDeliveryAndTheBackendReceivesItsLocation() {
        // Only the seed's cash order, already shipped, with its meeting point at the plaza.
        Backend.reset(
            """{"orders": [{"userId": "comprador-ana", "userName": "Ana Quispe", "userPhone": "71111111", "deliveryAddress": "",
            "deliveryCity": "Cochabamba", "deliveryMethod": "punto_encuentro", "paymentMethod": "efectivo", "items": [{"productId": "p1", "quantity": 1}],
            "statuses": ["confirmed", "preparing", "shipped"],
            "meetingPoint": {"place": "Plaza 14 de Septiembre", "lat": -17.3935, "lng": -66.1570, "when": "Sábado 10:00", "note": ""}}]}"""
        )
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The permission is granted through Robolectric's shadow, so no permission dialog stands
        // between the tap and location access.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.openStoreAsSeller()
        app.tap("Ventas", inList = true)
        app.tap("Ver detalle", inList = true)
        app.tap("Iniciar entrega en vivo", inList = true)
        app.waitFor("Compartiendo tu ubicación con el comprador")
        // The tracking entry is keyed by order id, so the id is read from the backend.
        val id = app.order("efectivo").getString("id")
        assertTrue(Backend.snapshot().getJSONObject("tracking").getJSONObject(id).getBoolean("active"))

        // The seller walks to the meeting point: the device reports a position a few metres off.
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -17.39352; longitude = -66.15702; accuracy = 8f; time = System.currentTimeMillis()
        }
        // The shadow LocationManager hands this fix to the app's listeners, and the assertions
        // below expect the app to have written it to the tracking entry.
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(here)
        app.waitFor("Llegaste al punto de encuentro")
        val track = Backend.snapshot().getJSONObject("tracking").getJSONObject(id)
        // The 1e-9 tolerance requires the reported coordinates to be stored as given; being
        // 0.00002° of latitude from the plaza is about 2 m.
        assertEquals(-17.39352, track.getDouble("lat"), 1e-9)
        assertEquals(-66.15702, track.getDouble("lng"), 1e-9)
        assertTrue(track.getBoolean("arrived"))
    }

    @Test
    fun statsForAPeriodShowTheSeededOrdersTotalsAndTopProduct() {
        app.openStoreAsSeller()
        app.tap("Ver estadísticas", inList = true)
        app.tap("Semana")
        app.waitFor("1. Aguayo decorativo de pared")
        // One unit at Bs 210 is the single paid order, so it is also the top product.
        compose.onNodeWithText("1 u. · Bs. 210").assertExists()
        compose.onNodeWithText("1 venta · 1 unidad").assertExists()
        compose.onNodeWithText("Ingreso neto").assertExists()
    }

    @Test
    fun theWalletShowsDeliveredOrdersLessCommissionAndRefusesACashoutUnderTheMinimum() {
        // A minimum of 500 sits above the Bs 199.50 balance, so the cashout request must be
        // refused.
        Backend.reset("""{"minCashout": 500}""")
        app.openStoreAsSeller()
        app.tap("Billetera", inList = true)
        // The delivered Bs 210 order less the app's 5% commission.
        app.waitFor("Bs. 199.50")
        // substring is set because the line holds more text than the commission.
        app.waitFor("menos Bs 10.50 de comisión", substring = true)
        compose.onNodeWithText("Podés cobrar desde Bs. 500.").assertExists()
        app.tap("Solicitar cobro", inList = true)
        app.waitFor("El saldo mínimo para retirar es Bs 500.")
        // No cashout entry shows the refusal came before any backend write.
        assertEquals(0, Backend.snapshot().getJSONObject("cashouts").length())
    }

    @Test
    fun aCouponCreatedAndToggledOffFailsValidationAtCheckout() {
        app.openStoreAsSeller()
        app.tap("Cupones", inList = true)
        app.tap("Nuevo cupón")
        app.type("Código", "INVIERNO15")
        app.tap("Porcentaje")
        app.type("Descuento (%)", "15")
        app.tap("Crear cupón")
        app.waitFor("15% de descuento")
        // The switch pauses it.
        compose.onNode(isToggleable() and hasAnySibling(hasText("INVIERNO15"))).performScrollTo().performClick()
        app.waitFor("Pausado")
        val coupon = Backend.snapshot().getJSONObject("coupons").getJSONObject("INVIERNO15")
        assertEquals("percent", coupon.getString("type"))
        // type comes from the Porcentaje choice, and active comes from the switch.
        assertFalse(coupon.getBoolean("active"))

        app.back()
        app.logOutAndLogInAsBuyer()
        app.tap("Aguayo decorativo de pared", inList = true)
        app.tap("Agregar al carrito", inList = true)
        compose.onNodeWithContentDescription("Carrito").performClick()
        app.tap("Continuar compra", inList = true)
        app.type("Nombre y apellido", "Ana Quispe")
        app.type("Teléfono / WhatsApp", "71111111")
        // Delivered in person, so no address is asked.
        app.tap("Continuar al pago")
        // The summary validates against the cart once it has loaded.
        app.waitFor("Aguayo decorativo de pared × 1")
        app.type("Código de cupón", "INVIERNO15")
        app.tap("Validar")
        // The inactive message, rather than an unknown-code one, shows the paused coupon still
        // exists.
        app.waitFor("El cupón no está activo.")
    }

    @Test
    fun editingTheBioAndPausingTheStoreShowOnThePublicStore() {
        app.openStoreAsSeller()
        compose.onNodeWithContentDescription("Editar perfil").performClick()
        app.type("Biografía", "Chompas y aguayos de Cochabamba.")
        // onNode needs exactly one match, so the form must hold a single toggleable node: the
        // pause switch.
        compose.onNode(isToggleable()).apply { performScrollTo() }.performClick()
        app.waitFor("Productos pausados")
        app.tap("Guardar cambios")
        app.waitFor("Perfil actualizado correctamente")
        // Back on Mi Tienda: one of her products, then its store.
        app.tap("Aguayo decorativo de pared", inList = true)
        app.tap("Ver tienda", inList = true)
        app.waitFor("Chompas y aguayos de Cochabamba.")
        app.waitFor("La tienda está en pausa: por ahora no toma pedidos.")
        // The pause must be stored in the profile under Backend.SELLER, not only shown on screen.
        val profile = Backend.snapshot().getJSONObject("profiles").getJSONObject(Backend.SELLER)
        assertTrue(profile.getBoolean("paused"))
    }
}
