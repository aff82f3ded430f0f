package com.teldenor.marketplace

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.provider.FirebaseInitProvider
import com.teldenor.stubs.google.GoogleAccountStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From MainActivity: splash, onboarding, log in, register, reset password. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EntryJobsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Before fun setUp() {
        // Android runs the manifest's FirebaseInitProvider at start; Robolectric leaves providers to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // Runs after the provider setup because reset signs out through
        // FirebaseAuth.getInstance(), which needs the default Firebase app.
        Backend.reset()
    }

    /**
     * Requires exactly one match, so a text shown twice keeps the wait going until the 30 s
     * timeout.
     */
    private fun waitFor(text: String) = rule.waitUntilExactlyOneExists(hasText(text), 30_000)
    /**
     * onNode doesn't wait and fails unless exactly one clickable node shows the text.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()
    /**
     * Replacement clears what the field held, so typing again into Contraseña swaps the password
     * rather than appending to it.
     */
    private fun type(label: String, value: String) = rule.onNodeWithText(label).performTextReplacement(value)

    /** Home's top bar and the bottom bar's first tab. */
    private fun waitForHome() {
        rule.waitUntilAtLeastOneExists(hasContentDescription("Carrito"), 30_000)
        waitFor("Inicio")
    }

    /** Skips the first run's onboarding, which leads to register. */
    private fun toRegister() {
        waitFor("Omitir")
        click("Omitir")
        waitFor("¿Ya tenés cuenta?")
    }

    private fun toLogin() {
        toRegister()
        click("Ingresar")
        waitFor("Ingresá a tu cuenta")
    }

    /**
     * At first the splash logo is there and the welcome text isn't; four taps on Siguiente reach
     * the last onboarding page.
     */
    @Test fun firstRunSplashOnboardingThenRegister_laterStartGoesStraightToMain() {
        rule.onNodeWithContentDescription("Marketplace Artesanal").assertExists()
        rule.onNodeWithText("Bienvenido a Artesanal").assertDoesNotExist()
        waitFor("Bienvenido a Artesanal")
        repeat(4) { click("Siguiente") }
        waitFor("¿Querés vender lo que hacés?")
        click("Empezar")
        waitFor("¿Ya tenés cuenta?")

        // A later start with the onboarding done and a session kept: after the splash comes main.
        rule.activityRule.scenario.close()
        // Signed in directly, with no UI, so the next launch finds a kept session.
        Backend.signInBuyer()
        ActivityScenario.launch(MainActivity::class.java).use { waitForHome() }
    }

    @Test fun skippingTheOnboardingAlsoCountsAsSeen() {
        toRegister()
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use { waitFor("Ingresá a tu cuenta") }
    }

    @Test fun logInWrongPasswordStaysThenTheSeededBuyerReachesHome() {
        toLogin()
        // Ingresar with both fields empty must show the missing-fields message.
        click("Ingresar")
        waitFor("Ingresá tu email y contraseña")
        type("Email", "ana@correo.example")
        type("Contraseña", "otra-clave")
        click("Ingresar")
        waitFor("Email o contraseña incorrectos.")
        rule.onNodeWithText("Ingresá a tu cuenta").assertExists()

        // The email typed earlier stays, so only the password changes.
        type("Contraseña", "ana123456")
        click("Ingresar")
        waitForHome()
        assertEquals(Backend.BUYER, FirebaseAuth.getInstance().currentUser?.uid)
    }

    @Test fun googleSignInReachesHome() {
        toLogin()
        click("Continuar con Google")
        waitForHome()
        val user = FirebaseAuth.getInstance().currentUser!!
        assertEquals(GoogleAccountStandIn.ACCOUNT_EMAIL, user.email)
        // The first Google sign-in keeps the account as a buyer.
        val doc = runBlocking { FirebaseFirestore.getInstance().collection("users").document(user.uid).get().await() }
        assertEquals("Comprador", doc.getString("tipo"))
    }

    @Test fun registerANewBuyerReachesHome() {
        toRegister()
        type("Nombre", "Leo Flores")
        type("Email", "leo@correo.example")
        type("Contraseña", "leo123456")
        click("Crear cuenta")
        // Creating an account before accepting the terms is refused.
        waitFor("Aceptá los términos y la política de privacidad para continuar")
        click("Acepto los Términos y condiciones y la Política de privacidad")
        // A seeded address must be rejected as already registered.
        type("Email", "ana@correo.example")
        click("Crear cuenta")
        waitFor("Ya existe una cuenta con ese email.")

        type("Email", "leo@correo.example")
        click("Crear cuenta")
        waitForHome()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val doc = runBlocking { FirebaseFirestore.getInstance().collection("users").document(uid).get().await() }
        assertEquals("Leo Flores", doc.getString("nombre"))
        assertEquals("Comprador", doc.getString("tipo"))
        // Terms and privacy accepted, in their versions, reach the backend (sent on their own thread).
        rule.waitUntil(30_000) { Backend.snapshot().getJSONObject("legal").has(uid) }
        // Two entries are expected, terms and privacy, which can arrive one after the other.
        rule.waitUntil(30_000) { Backend.snapshot().getJSONObject("legal").getJSONObject(uid).length() == 2 }
        val legal = Backend.snapshot().getJSONObject("legal").getJSONObject(uid)
        assertEquals("1.1", legal.getJSONObject("terms").getString("version"))
        assertEquals("1.1", legal.getJSONObject("privacy").getString("version"))
    }

    @Test fun resetWithBadThenGoodEmail() {
        toLogin()
        click("¿Olvidaste tu contraseña?")
        waitFor("Recuperar contraseña")
        // Without '@' the format message is expected; next comes a well-formed address that no
        // seeded account uses.
        type("Email", "ana.correo.example")
        click("Enviar enlace")
        waitFor("El email no es válido")
        type("Email", "nadie@correo.example")
        click("Enviar enlace")
        waitFor("No hay una cuenta con ese email.")

        type("Email", "ana@correo.example")
        click("Enviar enlace")
        waitFor("Te enviamos un email para restablecer tu contraseña")
        click("Volver a ingresar")
        waitFor("Ingresá a tu cuenta")
    }
}
