package com.teldenor.marketplace.ui.artisan

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.rules.ActivityScenarioRule
import backend.Backend
import com.google.firebase.provider.FirebaseInitProvider
import com.teldenor.marketplace.AppDriver
import com.teldenor.marketplace.MainActivity
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Robolectric

/**
 * Drives the app from MainActivity as a user does, for the seller tests: the backend stand-in back
 * to its seed before the activity starts, then taps and typing on what the screens show.
 */
@OptIn(ExperimentalTestApi::class)
class SellerAppDriver {
    val compose: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> = createAndroidComposeRule<MainActivity>()

    // Its waits run what other threads posted to the main thread, and it prints the screen when a test fails.
    private val driver = AppDriver(compose)

    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            Backend.reset()
            // Android runs the manifest's FirebaseInitProvider at start; Robolectric leaves providers to the test.
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        }
    }).around(compose).around(driver)

    fun waitFor(text: String, substring: Boolean = false) = driver.waitFor(hasText(text, substring), 20_000)

    /**
     * Taps [text] once it shows. With [inList] it may lie further down a lazy list, which composes
     * it only once scrolled to, so the lists are scrolled to it meanwhile.
     */
    fun tap(text: String, inList: Boolean = false) {
        if (inList) compose.waitUntil(20_000) {
            compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() ||
                compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().indices.any { i ->
                    runCatching { compose.onAllNodes(hasScrollAction())[i].performScrollToNode(hasText(text)) }.isSuccess
                }
        } else waitFor(text)
        // A screen that recomposes as its data arrives may drop the node for a moment, so the tap is retried.
        compose.waitUntil("\"$text\" tapped", 20_000) {
            runCatching { compose.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick() }.isSuccess
        }
    }

    fun type(field: String, text: String) {
        waitFor(field)
        compose.onNodeWithText(field).apply { runCatching { performScrollTo() } }.performTextReplacement(text)
    }

    fun back() = compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    fun logIn(email: String, password: String) {
        waitFor("¿Olvidaste tu contraseña?")
        type("Email", email)
        type("Contraseña", password)
        tap("Ingresar")
    }

    /** Onboarding skipped, the seed seller logs in, the Tienda tab past its first-visit welcomes. */
    fun openStoreAsSeller() {
        tap("Omitir")
        // Onboarding leads to sign-up; its "Ingresar" opens the login.
        tap("Ingresar")
        logIn("rosa@correo.example", "rosa123456")
        tap("¡Vamos a vender!")
        driver.toMyStore()
    }

    fun logOutAndLogInAsBuyer() {
        tap("Perfil")
        tap("Cerrar sesión")
        logIn("ana@correo.example", "ana123456")
    }

    /** The backend's first order paid with [paymentMethod]. */
    fun order(paymentMethod: String): JSONObject =
        Backend.snapshot().getJSONObject("orders").let { all -> all.keys().asSequence().map { all.getJSONObject(it) } }
            .first { it.getString("payment_method") == paymentMethod }
}
