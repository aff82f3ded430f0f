package com.teldenor.marketplace.ui.artisan

import android.content.Context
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
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import backend.Backend
import com.google.firebase.FirebaseApp
import com.teldenor.marketplace.MainActivity
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain

/**
 * Drives the app from MainActivity as a user does, for the seller tests: the backend stand-in back
 * to its seed before the activity starts, then taps and typing on what the screens show.
 */
@OptIn(ExperimentalTestApi::class)
class SellerAppDriver {
    val compose: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> = createAndroidComposeRule<MainActivity>()

    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            Backend.reset()
            // Android's FirebaseInitProvider does this at process start; Robolectric runs no providers.
            val context = ApplicationProvider.getApplicationContext<Context>()
            if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        }
    }).around(compose)

    fun waitFor(text: String, substring: Boolean = false) =
        compose.waitUntilAtLeastOneExists(hasText(text, substring), 10_000)

    /**
     * Taps [text] once it shows. Overlays and loaded content show within moments; what still is
     * not there lies further down a lazy list, which composes it only once scrolled to.
     */
    fun tap(text: String, substring: Boolean = false) {
        val shown = runCatching { compose.waitUntilAtLeastOneExists(hasText(text, substring), 3_000) }.isSuccess
        if (!shown) compose.waitUntil(10_000) {
            compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().indices.any { i ->
                runCatching { compose.onAllNodes(hasScrollAction())[i].performScrollToNode(hasText(text, substring)) }.isSuccess
            }
        }
        compose.onNodeWithText(text, substring).apply { runCatching { performScrollTo() } }.performClick()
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
        tap("Tienda")
        tap("Explorar Mi Tienda")
        tap("Pular")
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
