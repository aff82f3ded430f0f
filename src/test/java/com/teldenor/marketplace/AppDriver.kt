package com.teldenor.marketplace

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import java.io.File
import java.time.Duration
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf

/**
 * Drives MainActivity's screens as a user would: waits for texts, taps, types, signs in through
 * the login screen, answers the photo picker. As a rule inside the Compose rule it prints the
 * screen's nodes when a test fails.
 */
@OptIn(ExperimentalTestApi::class)
class AppDriver(private val rule: AndroidComposeTestRule<*, MainActivity>) : TestWatcher() {
    override fun failed(e: Throwable?, description: Description?) {
        runCatching { rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach { println(rule.onAllNodes(isRoot())[it].printToString()) } }
    }

    fun waitFor(text: String, ms: Long = 30_000) = waitFor(hasText(text), ms)

    /**
     * Waits until a node matches, running what other threads posted to the main thread meanwhile:
     * the Compose rule's own waits don't (a DataStore read or edit from a Main-dispatched
     * coroutine, say).
     */
    fun waitFor(matcher: SemanticsMatcher, ms: Long = 30_000) =
        rule.waitUntil(matcher.description, ms) { idle(); rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    fun gone(text: String, ms: Long = 30_000) = rule.waitUntilDoesNotExist(hasText(text), ms)

    /** Waits for [condition], running what other threads posted to the main thread meanwhile, as [waitFor]. */
    fun until(condition: () -> Boolean) = rule.waitUntil(30_000) { idle(); condition() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun shows(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Taps the first tappable node showing [text], scrolled into view when it sits in a scrolling column. */
    fun click(text: String) = tap(hasText(text) and hasClickAction())

    fun tap(matcher: SemanticsMatcher) {
        waitFor(matcher)
        rule.onAllNodes(matcher).onFirst().apply { runCatching { performScrollTo() } }.performClick()
        rule.waitForIdle()
    }

    fun type(label: String, value: String) {
        val field = hasSetTextAction() and hasText(label)
        waitFor(field)
        rule.onAllNodes(field).onFirst().apply { runCatching { performScrollTo() } }.performTextReplacement(value)
    }

    /** The screen's outermost lazy list. */
    fun list() = rule.onAllNodes(hasScrollToNodeAction()).onFirst()

    /** Waits until the screen's list holds an item showing [text] and scrolls to it. */
    fun scrollTo(text: String) = rule.waitUntil(30_000) { inList(text) }

    fun inList(text: String) = runCatching { list().performScrollToNode(hasText(text)) }.isSuccess

    /** From the first start (onboarding skipped) or the login screen, signs in and waits for home. */
    fun signIn(email: String, password: String) {
        waitFor(hasText("Omitir") or hasText("Ingresá a tu cuenta"))
        if (shows("Omitir")) { click("Omitir"); click("Ingresar") }
        waitFor("Ingresá a tu cuenta")
        type("Email", email)
        type("Contraseña", password)
        click("Ingresar")
        waitFor("Inicio")
    }

    /** The seeded verified seller, past the tutorial that greets her. */
    fun signInSeller() {
        signIn("rosa@correo.example", "rosa123456")
        click("¡Vamos a vender!")
    }

    /**
     * The Tienda tab, past its first-visit celebration and tour. Both come up at once, in either
     * order; meanwhile the main looper's clock moves on a frame at a time, as a device's does.
     * Under Robolectric one of the two windows added in that frame at times never showed to the
     * test; should one still be missing after 10 s, the tab is entered again.
     */
    fun toMyStore() {
        click("Tienda")
        val left = mutableListOf("Explorar Mi Tienda", "Pular")
        var since = System.currentTimeMillis()
        rule.waitUntil("Explorar Mi Tienda and Pular tapped", 60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            left.firstOrNull { shows(it) }?.let { text ->
                if (runCatching { rule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick() }.isSuccess) {
                    left.remove(text)
                    since = System.currentTimeMillis()
                }
            }
            if (left.isNotEmpty() && System.currentTimeMillis() - since > 10_000) {
                click("Inicio")
                click("Tienda")
                since = System.currentTimeMillis()
            }
            left.isEmpty()
        }
    }

    fun back() = tap(hasContentDescription("Volver") and hasClickAction())

    fun signOut() {
        click("Perfil")
        click("Cerrar sesión")
    }

    /** Answers the photo picker the screen just opened with a small PNG from the app's cache. */
    fun pickPhoto() {
        val activity = rule.activity
        val png = File(activity.cacheDir, "foto.png").apply { writeBytes(Base64.decode(PNG, Base64.DEFAULT)) }
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        rule.waitForIdle()
    }

    private companion object {
        // A 1×1 PNG.
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="
    }
}
