package com.teldenor.marketplace.ui.artisan

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.Backend
import com.teldenor.marketplace.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SellerBusinessJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = Backend.reset()
    }).around(compose)

    private fun waitFor(text: String, substring: Boolean = false) = try {
        compose.waitUntilAtLeastOneExists(hasText(text, substring), 10_000)
    } catch (e: Throwable) {
        compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Text), true)
            .fetchSemanticsNodes().forEach { println("DBG " + it.config[androidx.compose.ui.semantics.SemanticsProperties.Text]) }
        throw e
    }

    private fun tap(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        compose.onNodeWithText(text, substring).apply { runCatching { performScrollTo() } }.performClick()
    }

    /** Through the app's screens: onboarding skipped, the seed seller logs in, the Tienda tab. */
    private fun openStoreAsSeller() {
        tap("Omitir")
        // Onboarding leads to sign-up; its "Ingresar" opens the login.
        tap("Ingresar")
        waitFor("¿Olvidaste tu contraseña?")
        compose.onNodeWithText("Email").performTextInput("rosa@correo.example")
        compose.onNodeWithText("Contraseña").performTextInput("rosa123456")
        tap("Ingresar")
        tap("¡Vamos a vender!")
        tap("Tienda")
        tap("Explorar Mi Tienda")
        tap("Pular")
    }

    @Test
    fun miTiendaShowsThisPeriodsSalesFromTheSeededOrders() {
        openStoreAsSeller()
        // The seed's delivered order of Rosa's aguayo (Bs 210) is paid; the cash order is not yet.
        waitFor("Bs. 210")
        compose.onNodeWithText("1 venta · 1 unidad").assertExists()
    }
}
