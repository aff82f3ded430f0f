/*
 * Drives the assistant, the nearby-business search and the learn-to-sell guides from MainActivity
 * with a bare Compose rule. setUp installs FirebaseInitProvider and resets Backend. Each test then
 * signs in through signIn, which passes onboarding and the login form and waits for the cart icon.
 * The helpers wait by text and click only clickable nodes. Tests needing other data reset Backend
 * again, or set up location, before signing in.
 */
package com.teldenor.marketplace.ui.asistente

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.google.firebase.provider.FirebaseInitProvider
import com.teldenor.marketplace.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The assistant, Cerca and learn to sell, from MainActivity against the stand-ins. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AssistantCercaLearnJobsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Before fun setUp() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Backend.reset()
    }

    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntilAtLeastOneExists(hasText(text, substring = substring), 20_000)
    /**
     * The click-action filter skips plain text with the same words, such as a heading.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()
    private fun node(text: String): SemanticsNodeInteraction = rule.onNodeWithText(text)

    /** Through the app's own screens: onboarding skipped, then log in. */
    private fun signIn(email: String, password: String) {
        waitFor("Omitir"); click("Omitir")
        // The sign-up screen's own Ingresar opens the login, whose title is awaited before typing.
        waitFor("¿Ya tenés cuenta?"); click("Ingresar")
        waitFor("Ingresá a tu cuenta")
        node("Email").performTextReplacement(email)
        node("Contraseña").performTextReplacement(password)
        click("Ingresar")
        // A single cart icon marks the home screen after login; 30 s allows for the sign-in round
        // trip.
        rule.waitUntilExactlyOneExists(hasContentDescription("Carrito"), 30_000)
    }

    @Test fun askingForAKindListsItsProductsAndOneOpens() {
        signIn("ana@correo.example", "ana123456")
        click("Asistente")
        node("¿Qué estás buscando?").performTextReplacement("unos aretes")
        rule.onNodeWithContentDescription("Enviar").performClick()
        waitFor("Aretes de plata con filigrana")
        click("Aretes de plata con filigrana")
        // The chat input disappearing shows the product screen has replaced the assistant; the
        // name is then awaited there.
        rule.waitUntilDoesNotExist(hasText("¿Qué estás buscando?"), 30_000)
        waitFor("Aretes de plata con filigrana")
    }

    @Test fun theSellersFindingsComeFromItsOwnDataAndOpenTheirScreen() {
        signIn("rosa@correo.example", "rosa123456")
        click("Asistente")
        // Rosa's Chalina de alpaca (p2) has no stock left in the seed.
        waitFor("1 producto sin stock")
        waitFor("Chalina de alpaca. Nadie puede comprarlos hasta que repongas.")
        // Its action opens the seller's product list, identified by that title.
        click("Reponer stock")
        waitFor("Mis productos")
    }

    @Test fun nearbyBusinessesNearestFirstSearchAndABusinessPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // Permission, GPS provider and a last fix are all in place before sign-in, so the search
        // finds a location when it asks.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // In Cochabamba: Cerámica Kusi is there, the other two are in La Paz.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -17.39; longitude = -66.15; time = 1 })
        signIn("ana@correo.example", "ana123456")
        waitFor("Buscar cerca de vos")
        node("Buscar cerca de vos").performClick()
        rule.onNodeWithContentDescription("Usar mi ubicación").performClick()
        // Any distance in km shows the results have been placed against the location.
        waitFor("km", substring = true)
        // Comparing top bounds checks screen order: the smaller top is higher on screen.
        val kusi = node("Cerámica Kusi").fetchSemanticsNode().boundsInRoot.top
        val barber = node("Barbería El Prado").fetchSemanticsNode().boundsInRoot.top
        assertTrue("nearest first", kusi < barber)
        // The Turnos filter drops the ceramics shop and keeps the barber shop.
        click("Turnos")
        rule.waitUntilDoesNotExist(hasText("Cerámica Kusi"), 30_000)
        waitFor("Barbería El Prado")

        node("Buscar negocios, platos, servicios…").performTextReplacement("salteña de pollo")
        waitFor("Salteña de pollo")
        click("Salteña de pollo")
        waitFor("Salteñas")
        // Scrolling to a lower item composes that part of the lazy menu, so the Bebidas label can
        // be asserted.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Api morado"))
        node("Bebidas").assertExists()
    }

    @Test fun withCercaDisabledTheHomeEntryIsGone() {
        // Backend is reset again after setUp: cerca.enabled false switches the entry off for this
        // test.
        Backend.reset("""{"cerca": {"enabled": false}}""")
        signIn("ana@correo.example", "ana123456")
        waitFor("Buscar en el marketplace")
        // Waiting for the home search first keeps this absence check from passing on a screen not
        // yet drawn.
        node("Buscar cerca de vos").assertDoesNotExist()
    }

    @Test fun aGuideOpensWithItsSteps() {
        signIn("ana@correo.example", "ana123456")
        click("Perfil")
        click("Cómo funciona")
        waitFor("Aprende a vender")
        click("Cómo empezar a vender")
        waitFor("Una sola cuenta"); waitFor("Pedí verificarte")
    }
}
