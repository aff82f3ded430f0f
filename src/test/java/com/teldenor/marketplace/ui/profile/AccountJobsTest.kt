/*
 * Drives MainActivity end to end under Robolectric on a fixed 411x891 dp screen, finding Compose
 * nodes by their Spanish text. Each test begins with logInToProfile, which skips onboarding, signs
 * in and opens the profile tab; most then call openSettings and act from there. The helpers wait
 * for text to appear instead of sleeping. Backend.down and a moved system clock make account
 * deletion fail in two of the tests.
 */
package com.teldenor.marketplace.ui.profile

import android.os.SystemClock
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.provider.FirebaseInitProvider
import com.teldenor.marketplace.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From MainActivity: profile tab and sign out, settings and account deletion, info pages. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountJobsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Before fun setUp() {
        // Creates FirebaseInitProvider by hand, so the default Firebase app exists before the
        // tests call FirebaseAuth.getInstance().
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // Every test starts from the same backend state; the deletion test resets again with a
        // patch of its own.
        Backend.reset()
    }

    /**
     * Exactly one node may match when the wait ends: if the text is missing, or still appears
     * twice after 30 s, the test fails. Texts passed here must therefore be unique on the screen.
     */
    private fun waitFor(text: String) = rule.waitUntilExactlyOneExists(hasText(text), 30_000)
    /**
     * Adding hasClickAction picks the button when a plain label shows the same text; onNode fails
     * if more than one clickable node matches.
     */
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()
    /**
     * Rows such as "Ajustes" or "Eliminar cuenta" may sit below the fold of the configured screen,
     * so the node is scrolled into view first.
     */
    private fun scrollClick(text: String) = rule.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    /**
     * Expects the login screen; the fields are found by their label text. It is also used after a
     * deletion, when the app has returned to that screen by itself.
     */
    private fun logIn(email: String, password: String) {
        waitFor("Ingresá a tu cuenta")
        rule.onNodeWithText("Email").performTextReplacement(email)
        rule.onNodeWithText("Contraseña").performTextReplacement(password)
        click("Ingresar")
    }

    /** First run: skips the onboarding, logs in and opens the profile tab. */
    private fun logInToProfile(email: String, password: String) {
        // The order follows the first-run screens: onboarding, then the welcome screen's
        // "Ingresar", then the login form.
        waitFor("Omitir"); click("Omitir")
        waitFor("¿Ya tenés cuenta?"); click("Ingresar")
        logIn(email, password)
        openProfile()
    }

    /**
     * Waiting for "Cerrar sesión" confirms that the profile content is shown, not only the tab.
     * After the restart in the toggle test this runs without logging in again.
     */
    private fun openProfile() {
        waitFor("Perfil"); click("Perfil")
        waitFor("Cerrar sesión")
    }

    private fun openSettings() {
        scrollClick("Ajustes")
        waitFor("Notificaciones")
    }

    @Test fun profileShowsTheSignedInUserThenSignOutReturnsToLogin() {
        logInToProfile("ana@correo.example", "ana123456")
        waitFor("Ana Quispe")
        rule.onNodeWithText("La Paz").assertExists()
        waitFor("2 productos guardados")
        // Ana sent the last message of her only chat herself: nothing unread.
        rule.onNodeWithText("Tus conversaciones").assertExists()

        scrollClick("Cerrar sesión")
        waitFor("Ingresá a tu cuenta")
        // Checks that sign-out cleared the FirebaseAuth session and did not only navigate away.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test fun aChatIsUnreadForTheOtherSideOfItsLastMessage() {
        logInToProfile("rosa@correo.example", "rosa123456")
        waitFor("Rosa Mamani")
        // The same unread rule that gives Ana nothing unread gives this user one unread chat.
        waitFor("1 chat sin leer")
    }

    @Test fun aNotificationToggleSurvivesARestart() {
        logInToProfile("ana@correo.example", "ana123456")
        openSettings()
        // The text alone could also match a non-switch node, so the matcher also requires
        // isToggleable.
        val orders = hasText("Pedidos") and isToggleable()
        rule.onNode(orders).assertIsOn().performClick()
        // The switch shows what NotificationSettingsPreferences stored.
        rule.waitUntil(15_000) { runCatching { rule.onNode(orders).assertIsOff() }.isSuccess }

        // Closes the rule's activity and starts a fresh MainActivity. The switch state can then
        // only come from what was stored, not from what is in memory.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            openProfile()
            openSettings()
            // Polls for up to 15 s because the stored value may reach the switch after the screen
            // appears. "Mensajes" staying on shows that only the touched switch changed.
            rule.waitUntil(15_000) { runCatching { rule.onNode(orders).assertIsOff() }.isSuccess }
            rule.onNode(hasText("Mensajes") and isToggleable()).assertIsOn()
        }
    }

    @Test fun deletingTheAccountReturnsToLoginAndItsLoginFails() {
        // A separate account, seeded below with one favorite, so the test can check both the
        // failed login and the removed backend data.
        FirebaseAuth.getInstance().addAccount("u-borrar", "borrar@correo.example", "borrar123456", "Beto Borrar")
        Backend.reset("""{"favorites": {"u-borrar": ["p1"]}}""")
        logInToProfile("borrar@correo.example", "borrar123456")
        openSettings()
        scrollClick("Eliminar cuenta")
        waitFor("¿Eliminar tu cuenta?"); click("Eliminar")

        logIn("borrar@correo.example", "borrar123456")
        // The failed login with the old credentials shows that the auth account itself was
        // deleted.
        waitFor("Email o contraseña incorrectos.")
        assertFalse(Backend.snapshot().getJSONObject("favorites").has("u-borrar"))
    }

    @Test fun deletingWhileTheBackendIsDownShowsTheConnectionMessageAndKeepsTheAccount() {
        logInToProfile("ana@correo.example", "ana123456")
        openSettings()
        // The backend is switched off only after login and settings have loaded, so that only the
        // deletion call fails.
        Backend.down(true)
        scrollClick("Eliminar cuenta")
        waitFor("¿Eliminar tu cuenta?"); click("Eliminar")

        waitFor("No se pudo eliminar la cuenta. Revisá tu conexión y reintentá.")
        // Ana's uid is Backend.BUYER; she is still signed in because nothing was deleted.
        assertEquals(Backend.BUYER, FirebaseAuth.getInstance().currentUser?.uid)
    }

    /**
     * The Firebase Auth stand-in's clock is Robolectric's here, so the sign-in can age 6 minutes. It
     * starts at the real time, so that the tokens it hands out stay valid for the backend.
     */
    @Config(instrumentedPackages = ["com.google.firebase.auth"])
    @Test fun deletingAfterAnOldSignInShowsTheRecentLoginMessageAndKeepsTheAccount() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        logInToProfile("ana@correo.example", "ana123456")
        openSettings()
        // 6 * 60_000 = 360,000 ms. The jump comes after login, so only the deletion sees a sign-in
        // that is six minutes old.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 6 * 60_000)
        scrollClick("Eliminar cuenta")
        waitFor("¿Eliminar tu cuenta?"); click("Eliminar")

        waitFor("Por seguridad, cerrá sesión, volvé a iniciar y reintentá el borrado.")
        click("Entendido")
        assertEquals(Backend.BUYER, FirebaseAuth.getInstance().currentUser?.uid)
    }

    @Test fun anInfoPageShowsItsTitle() {
        logInToProfile("ana@correo.example", "ana123456")
        openSettings()
        scrollClick("Política de privacidad")
        waitFor("Quién es responsable de tus datos")
        // Passes only when the settings row with this text is no longer present, so the page's own
        // title is the single match.
        waitFor("Política de privacidad")
    }
}
