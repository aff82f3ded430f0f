/*
 * Drives MainActivity end to end through AppDriver for the jobs of a seller. Each test acts
 * through the UI, then checks the result twice: once in Backend.snapshot(), the stored state as
 * JSON, and once on another screen such as home, the product detail or my products. product()
 * finds a stored product by its exact name and is also polled inside waitUntil while an
 * asynchronous save lands. Tests that need other data call Backend.reset with their own JSON
 * before signing in.
 */
package com.teldenor.marketplace

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.provider.FirebaseInitProvider
import com.teldenor.marketplace.ui.learn.LearnTips
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From MainActivity: become a seller (signed up as one, or a buyer through the intro), tutorial and celebrations, publish, my products, edit, tips. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SellerCatalogueJobsTest {
    /**
     * Order 0 makes the compose rule the outer one, so AppDriver at order 1 runs inside it, after
     * the activity has been created.
     */
    @get:Rule(order = 0) val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule(order = 1) val app = AppDriver(rule)

    @Before fun setUp() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Backend.reset()
    }

    private fun until(condition: () -> Boolean) = app.until(condition)

    /**
     * Scans every stored product and returns the first whose name matches exactly, or null when
     * none does. The deletion test asserts that null.
     */
    private fun product(name: String): JSONObject? = Backend.snapshot().getJSONObject("products")
        .let { ps -> ps.keys().asSequence().map { ps.getJSONObject(it) }.firstOrNull { it.getString("name") == name } }

    /**
     * A new seller sign-up ends up pending: the verification entry for the new uid and the carnet
     * photo under images/ci_<uid>.jpg are both checked. Signing in as the already verified seeded
     * seller then shows the verified state instead.
     */
    @Test fun newSellerVerificationPends_j28VerifiedSellerSeesTheTutorial() {
        app.click("Omitir")
        app.type("Nombre", "Eva Choque")
        app.type("Email", "eva@correo.example")
        app.type("Contraseña", "eva123456")
        app.click("Vender")
        app.click("Acepto los Términos y condiciones y la Política de privacidad")
        app.click("Crear cuenta")
        app.click("Perfil")
        app.click("Verificarme como vendedor")
        app.type("Número de carnet (CI)", "4812345")
        app.click("Tocá para subir la foto de tu carnet")
        app.pickPhoto()
        app.click("Enviar verificación")
        app.waitFor("⏳ Tu verificación está en revisión.")
        // The new account's uid only exists after sign-up, so it is read from the live
        // FirebaseAuth session.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals("pending", Backend.snapshot().getJSONObject("verification").getString(uid))
        assertTrue(Backend.snapshot().getJSONObject("uploads").has("images/ci_$uid.jpg"))

        app.back()
        app.signOut()
        app.signIn("rosa@correo.example", "rosa123456")
        app.waitFor("Ya sos Vendedor Verificado")
    }

    /**
     * A buyer reaches the same verification form after three intro pages: two "Siguiente" and one
     * "Entendido". The pending entry is then keyed by Backend.BUYER.
     */
    @Test fun buyerThroughTheSellerIntroAsksForVerification() {
        app.signIn("ana@correo.example", "ana123456")
        app.click("Perfil")
        app.click("Quiero vender")
        app.click("Siguiente")
        app.click("Siguiente")
        app.click("Entendido")
        app.click("Verificarme como vendedor")
        app.type("Número de carnet (CI)", "5123456")
        app.click("Tocá para subir la foto de tu carnet")
        app.pickPhoto()
        app.click("Enviar verificación")
        app.waitFor("⏳ Tu verificación está en revisión.")
        assertEquals("pending", Backend.snapshot().getJSONObject("verification").getString(Backend.BUYER))
    }

    @Test fun publishWithTwoVariantsAndAPhoto_inHomeAndMyProducts_celebratedOnce() {
        app.signInSeller()
        app.click("Perfil")
        app.click("Publicar un producto")
        app.click("¡Entendido!")
        // The form's tip shows once the dismissed tips are read, moving the form down: wait for it first.
        until { app.shows(LearnTips.PUBLISH_FORM.message) }
        app.click("Publicar")
        app.waitFor("Completá el nombre y la ciudad")
        // The snackbar would cover the variants' "Agregar", now lower down.
        app.gone("Completá el nombre y la ciudad")

        app.tap(hasContentDescription("Agregar fotos") and hasClickAction())
        app.pickPhoto()
        app.type("Nombre del producto *", "Gorro de alpaca")
        // The variants switch is matched by its semantic role.
        app.tap(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch))
        app.type("Nombre del atributo", "Talla")
        for (size in listOf("S", "M")) {
            app.type("Agregar opción (ej. M)", size)
            app.click("Agregar")
        }
        app.type("Precio (Bs.) *", "120")
        // Three units for each of the two options S and M give the stock of 6 asserted below.
        app.type("Todos: nº", "3")
        app.click("Aplicar a todos")
        app.type("Ciudad *", "Cochabamba")
        app.click("Acepto el Acuerdo de Vendedor")
        app.click("Publicar")
        app.click("Publicar igual")
        app.click("¡A vender!")
        app.scrollTo("Gorro de alpaca")
        val saved = product("Gorro de alpaca")!!
        assertEquals(6, saved.getInt("stock"))
        // variantMatrix is stored as a JSON string, so the options array is checked as a
        // substring.
        assertTrue(saved.getString("variantMatrix").contains("[\"S\",\"M\"]"))
        assertTrue(saved.getString("imageUrl").contains("/uploads/products/"))

        app.toMyStore()
        app.click("Productos")
        app.waitFor("Gorro de alpaca")
        // The "Más M" control shows that my products lists a stock control for each variant.
        app.waitFor(hasContentDescription("Más M"))

        // A second publication is not celebrated again.
        app.back()
        app.click("Perfil")
        app.click("Publicar un producto")
        app.type("Nombre del producto *", "Mate tallado")
        app.type("Precio (Bs.) *", "40")
        app.type("Ciudad *", "Cochabamba")
        app.click("Publicar")
        app.click("Publicar igual")
        app.scrollTo("Mate tallado")
        // Waiting for idle before asserting the celebration's absence keeps the check from running
        // before the dialog could have appeared.
        rule.waitForIdle()
        assertFalse(app.shows("¡Tu primer producto está publicado!"))
    }

    @Test fun variantStockChangedInMyProductsShowsOnTheDetail() {
        app.signInSeller()
        app.toMyStore()
        app.click("Productos")
        app.tap(hasContentDescription("Menos S · Natural"))
        rule.waitUntil(30_000) { product("Chompa de alpaca tejida a mano")!!.getString("variantMatrix").contains("\"S\\u001fNatural\":1") }
        app.back()
        app.click("Inicio")
        app.scrollTo("Chompa de alpaca tejida a mano")
        app.click("Chompa de alpaca tejida a mano")
        app.waitFor("1 disponibles")
    }

    @Test fun editedPriceShowsOnTheDetail() {
        app.signInSeller()
        app.toMyStore()
        app.click("Productos")
        app.click("Aguayo decorativo de pared")
        app.type("Precio (BOB) *", "250")
        app.click("Guardar Cambios")
        // Polls the stored price before navigating, so the detail check does not race the save.
        rule.waitUntil(30_000) { product("Aguayo decorativo de pared")!!.getInt("priceBs") == 250 }
        app.waitFor("Mis productos")
        app.back()
        app.click("Inicio")
        app.scrollTo("Aguayo decorativo de pared")
        app.click("Aguayo decorativo de pared")
        app.waitFor("Bs. 250")
    }

    @Test fun deletedProductLeavesMyProductsAndHome() {
        app.signInSeller()
        // Scrolling to the product on home first proves it was listed before the deletion.
        app.scrollTo("Aguayo decorativo de pared")
        app.toMyStore()
        app.click("Productos")
        // The first "Eliminar" is the row's delete icon, limited to the row containing the
        // product's name. The second click confirms the deletion.
        app.tap(hasContentDescription("Eliminar") and hasAnyAncestor(hasText("Aguayo decorativo de pared")))
        app.click("Eliminar")
        app.gone("Aguayo decorativo de pared")
        assertEquals(null, product("Aguayo decorativo de pared"))

        app.back()
        app.click("Inicio")
        // Going back to the top and swiping down reloads home. The wait then ends once the deleted
        // product has left the list.
        app.list().performScrollToIndex(0).performTouchInput { swipeDown() }
        rule.waitUntil(30_000) { !app.inList("Aguayo decorativo de pared") }
    }

    @Test fun emptyStoreTipStaysDismissedAfterARestart() {
        // Rosa without products: the seed's products all go to Jorge.
        val products = JSONObject(javaClass.getResource("/backend/seed.json")!!.readText()).getJSONArray("products")
        // Every seed product is reassigned to another artisan's id, leaving the signed-in seller's
        // store empty, so its empty-store tip shows.
        for (i in 0 until products.length()) products.getJSONObject(i).getJSONObject("artisan").put("id", "artesano-jorge")
        Backend.reset(JSONObject().put("products", products).toString())
        app.signInSeller()
        app.toMyStore()
        until { app.shows(LearnTips.EMPTY_STORE.message) }
        app.tap(hasContentDescription("Cerrar consejo") and hasClickAction())
        until { !app.shows(LearnTips.EMPTY_STORE.message) }

        // A new activity only knows the dismissal if it was persisted, not if it was held in
        // memory.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            app.click("Tienda")
            app.waitFor("Vendedor verificado")
            // The main looper and Compose are drained first, so a tip that loads late would
            // already be showing when the negative check runs.
            shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
            assertFalse(app.shows(LearnTips.EMPTY_STORE.message))
        }
    }
}
