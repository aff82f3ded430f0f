package com.teldenor.marketplace.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.work.testing.WorkManagerTestInitHelper
import backend.Backend
import com.teldenor.marketplace.MainActivity
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Buyer browsing from MainActivity as the seeded buyer: artisans and their stores, product detail, favorites. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BrowseJobsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Before fun setUp() {
        // Android runs the manifest's FirebaseInitProvider at start; Robolectric leaves providers to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // WorkManager, which the cart's reminder schedules through, is started by androidx.startup on Android.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
    }

    /** Seeds the backend with [patch], skips the first run's onboarding and signs in on the login screen. */
    private fun startAsBuyer(patch: String = "{}", email: String = "ana@correo.example", password: String = "ana123456") {
        Backend.reset(patch)
        waitFor("Omitir")
        compose.onNode(hasText("Omitir") and hasClickAction()).performClick()
        waitFor("¿Ya tenés cuenta?")
        compose.onNode(hasText("Ingresar") and hasClickAction()).performScrollTo().performClick()
        waitFor("Ingresá a tu cuenta")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Contraseña").performTextInput(password)
        compose.onNode(hasText("Ingresar") and hasClickAction()).performScrollTo().performClick()
        waitFor("Artesanos")
    }

    private fun waitFor(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** Scrolls the screen's vertical lazy list until [text] is composed. */
    private fun scrollTo(text: String, matcher: SemanticsMatcher = hasText(text)) {
        compose.onNode(hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(matcher)
    }

    /** Opens [name] from home's feed, which may still be loading its pages. */
    private fun openProduct(name: String) {
        compose.waitUntil(15_000) { runCatching { scrollTo(name) }.isSuccess }
        compose.onNodeWithText(name).performClick()
        // The stock line shows once the product has loaded.
        compose.waitUntil(15_000) {
            compose.onAllNodes(hasText("disponibles", substring = true) or hasText("Agotado")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    private fun buyerFavorites() = Backend.snapshot().getJSONObject("favorites").optJSONArray(Backend.BUYER).toString()

    @Test
    fun artisansDirectoryOpensAStoreWithItsProducts() {
        startAsBuyer()
        compose.onNodeWithText("Artesanos").performScrollTo().performClick()
        waitFor("Rosa Mamani")
        compose.onNodeWithText("Jorge Condori").assertIsDisplayed()
        compose.onNodeWithText("Lucía Vargas").assertIsDisplayed()

        compose.onNodeWithText("Rosa Mamani").performClick()
        waitFor("Tejidos Rosa")
        scrollTo("Aguayo decorativo de pared")
        compose.onNodeWithText("Chalina de alpaca").assertExists()
        compose.onNodeWithText("Productos (3)").assertExists()
        compose.onNodeWithText("Aretes de plata con filigrana").assertDoesNotExist()
    }

    @Test
    fun productDetailPricesTheChosenVariantAndAddsItToTheCart() {
        startAsBuyer()
        openProduct("Caja de rosas eternas")
        compose.onNodeWithText("Bs. 90").assertIsDisplayed()
        scrollTo("12")
        compose.onNodeWithText("12").performClick()
        compose.onNodeWithText("Bs. 160").assertExists()
        compose.onNodeWithText("4 disponibles").assertExists()

        compose.onNodeWithText("Agregar al carrito").performClick()
        waitFor("Agregado al carrito")
        Espresso.pressBack()
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasContentDescription("Carrito") and hasText("1")).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun aMarkedFavoriteShowsInFavoritesAndUnmarkingRemovesIt() {
        startAsBuyer("""{"favorites": {"${Backend.BUYER}": []}}""")
        openProduct("Chompa de alpaca tejida a mano")
        compose.onNodeWithContentDescription("Agregar a favoritos").performClick()
        waitFor("Guardado en favoritos")
        compose.waitUntil(10_000) { buyerFavorites() == """["p1"]""" }

        Espresso.pressBack()
        compose.onNodeWithText("Perfil").performClick()
        compose.onNodeWithText("Favoritos").performClick()
        waitFor("Chompa de alpaca tejida a mano")
        compose.onNodeWithContentDescription("Quitar de favoritos").performClick()
        waitFor("Todavía no guardaste favoritos")
        compose.waitUntil(10_000) { buyerFavorites() == "[]" }
        assertEquals("[]", buyerFavorites())
    }

    // ── Rules the jobs rest on ──

    @Test
    fun theStoreShowsItsSectionsAsSavedOverItsTemplateDefaults() {
        // Clásica shows the stats and hides the featured products unless the seller chose otherwise.
        val sections = """{\"announcement\":\"Envíos gratis\",\"featuredIds\":[\"p3\"],\"visible\":{\"stats\":false,\"featured\":true}}"""
        startAsBuyer("""{"artisans": [{"id": "artesana-rosa", "verification": "verified", "profile":
            {"storeName": "Tejidos Rosa", "storeTemplate": "clasica", "storeSections": "$sections"}}]}""")
        compose.onNodeWithText("Artesanos").performScrollTo().performClick()
        waitFor("Rosa Mamani")
        compose.onNodeWithText("Rosa Mamani").performClick()
        waitFor("Envíos gratis")
        scrollTo("Destacados")
        compose.onNodeWithText("Calificación").assertDoesNotExist()
    }

    @Test
    fun soldOutProductsAndVariantsCannotBeAdded() {
        startAsBuyer()
        openProduct("Chalina de alpaca")
        compose.onNode(hasText("Agotado") and hasClickAction()).assertIsNotEnabled()
        Espresso.pressBack()
        // Talla L has no Natural left: choosing L moves the color to Gris and disables Natural.
        openProduct("Chompa de alpaca tejida a mano")
        scrollTo("L")
        compose.onNodeWithText("L").performClick()
        compose.onNodeWithText("Natural").assertIsNotEnabled()
        compose.onNodeWithText("2 disponibles").assertExists()
    }

    // A text field in a dialog never idles under a size qualifier (robolectric#8460): this one runs at the default size.
    @Test @Config(qualifiers = "en")
    fun aReportReachesTheBackendAndAHiddenProductLeavesTheFeed() {
        startAsBuyer()
        openProduct("Mermelada de copoazú")
        compose.onNodeWithContentDescription("Más opciones").performClick()
        compose.onNodeWithText("Reportar producto").performClick()
        compose.onNodeWithText("Fraude o estafa").performClick()
        compose.onNodeWithText("Enviar").performClick()
        waitFor("Gracias, vamos a revisar el reporte")
        val report = Backend.snapshot().getJSONArray("reports").getJSONObject(0)
        assertEquals("p8 Fraude o estafa", report.getString("productId") + " " + report.getString("reason"))

        compose.onNodeWithContentDescription("Más opciones").performClick()
        compose.onNodeWithText("No me interesa (ocultar)").performClick()
        waitFor("Para vos")
        // Gone from the feed's grid, whose cards show the city; "Vistos recientemente" still lists it.
        compose.waitUntil(10_000) {
            runCatching { scrollTo("", hasText("Mermelada de copoazú") and hasText("Santa Cruz")) }.isFailure
        }
    }

    @Test
    fun theOwnerAdjustsStockAndDeletesTheirProduct() {
        startAsBuyer(email = "rosa@correo.example", password = "rosa123456")
        waitFor("¡Vamos a vender!") // the verified seller's first-time tutorial
        compose.onNodeWithText("¡Vamos a vender!").performClick()
        fun stock() = Backend.snapshot().getJSONObject("products").getJSONObject("p3").getInt("stock")
        val before = stock()
        openProduct("Aguayo decorativo de pared")
        scrollTo("Tu producto")
        compose.onNodeWithContentDescription("Más stock").performClick()
        compose.onNodeWithText("Guardar").performClick()
        compose.waitUntil(10_000) { stock() == before + 1 }

        compose.onNodeWithText("Eliminar producto").performClick()
        compose.onNode(hasText("Eliminar") and hasClickAction()).performClick()
        compose.waitUntil(10_000) { !Backend.snapshot().getJSONObject("products").has("p3") }
    }

    @Test
    fun favoritesFollowTheChosenSort() {
        startAsBuyer() // the seed's favorites: Aretes (Bs. 180) and Caja de rosas (Bs. 90)
        compose.onNodeWithText("Perfil").performClick()
        compose.onNodeWithText("Favoritos").performClick()
        waitFor("Caja de rosas eternas")
        // Reading order in the grid: row first, then column.
        fun place(name: String) = compose.onNodeWithText(name).getUnclippedBoundsInRoot().let { it.top.value * 10_000 + it.left.value }
        compose.onNodeWithText("Menor precio").performClick()
        compose.waitUntil(5_000) { place("Caja de rosas eternas") < place("Aretes de plata con filigrana") }
        compose.onNodeWithText("Mayor precio").performClick()
        compose.waitUntil(5_000) { place("Aretes de plata con filigrana") < place("Caja de rosas eternas") }
    }
}
