/*
 * Each test changes the seeded seller's store from the customize screens and checks the saved
 * profile field in Backend.snapshot(). It then signs out and opens that store as the seeded buyer
 * to see the result. setUp signs the seller in and opens her store, so every test starts on that
 * screen. The tall h1600dp screen lays out more of the store at once, which the top() position
 * comparisons rely on.
 */
package com.teldenor.marketplace

import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.TextLayoutResult
import backend.Backend
import com.google.firebase.provider.FirebaseInitProvider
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

/** The store's look from MainActivity with the seeded seller, each checked on her public store as a buyer sees it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class StoreLookJobsTest {
    @get:Rule(order = 0) val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Order 1 places AppDriver inside the compose rule, after the activity exists.
     */
    @get:Rule(order = 1) val app = AppDriver(rule)

    @Before fun setUp() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Backend.reset()
        app.signInSeller()
        app.toMyStore()
    }

    /**
     * Re-read on every call, so it reflects the latest saved changes.
     */
    private fun profile() = Backend.snapshot().getJSONObject("profiles").getJSONObject(Backend.SELLER)

    /** From a screen with the bottom bar: Ana signs in and opens Rosa's store from the artisans. */
    private fun openStoreAsBuyer() {
        app.signOut()
        app.signIn("ana@correo.example", "ana123456")
        app.click("Artesanos")
        app.click("Rosa Mamani")
        app.waitFor("Escribir al artesano")
    }

    /**
     * Top edge in root coordinates, where a smaller value is higher on the screen.
     * fetchSemanticsNode fails unless exactly one node has this text.
     */
    private fun top(text: String) = rule.onNode(hasText(text)).fetchSemanticsNode().boundsInRoot.top

    @Test fun newNameAccentAndBadge() {
        app.click("Personalizar tienda")
        app.type("Nombre de la tienda", "Lanas de Rosa")
        app.click("Estilo")
        app.type("Color personalizado", "#1F6F6B")
        app.click("Más")
        app.click("Hago encargos")
        app.click("Guardar cambios")
        app.click("Se ve genial")
        assertEquals("#1F6F6B", profile().getString("accentColor"))
        app.back()

        openStoreAsBuyer()
        app.waitFor("Lanas de Rosa")
        app.waitFor("Hago encargos")
        val layout = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the heading's text layout. Its style
        // color is the accent the store applied: "#1F6F6B" must arrive as Color(0xFF1F6F6B), with
        // full alpha.
        rule.onNode(hasText("Productos (3)")).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        assertEquals(Color(0xFF1F6F6B), layout[0].layoutInput.style.color)
    }

    @Test fun appliedTemplate() {
        app.click("Personalizar tienda")
        app.click("Estilo")
        app.click("Clásica")
        app.click("Galería")
        app.click("Aplicar plantilla")
        app.waitFor("Plantillas")
        // The stored template id is "galeria", without the accent, while the button reads
        // "Galería".
        assertEquals("galeria", profile().getString("storeTemplate"))
        app.back()
        // Two steps back leave the template and customize screens for a screen with the bottom
        // bar, which openStoreAsBuyer needs.
        app.back()

        // Galería shows the featured products instead of Clásica's figures.
        openStoreAsBuyer()
        app.waitFor("Destacados")
        assertFalse(app.shows("Calificación"))
    }

    @Test fun sectionsReorderedOneHiddenAndAnnouncement() {
        // A collection, so that the Colecciones block has something to show.
        app.click("Productos")
        app.click("Aguayo decorativo de pared")
        app.type("Colección (ej: Línea Navideña)", "Telar")
        app.click("Guardar Cambios")
        app.waitFor("Mis productos")
        app.back()

        app.click("Personalizar tienda")
        app.click("Más")
        app.click("Secciones")
        app.type("Texto del anuncio", "Feria el sábado")
        // Taps the control whose sibling carries the section title, so it acts only on that
        // section's row.
        fun inRow(title: String, control: SemanticsMatcher) = app.tap(control and hasAnySibling(hasText(title)))
        // Moving Colecciones left places it before Destacados. After the toggles, Colecciones and
        // Destacados are both laid out and Números is not, as the checks below expect.
        inRow("Colecciones", hasContentDescription("Mover a la izquierda"))
        inRow("Colecciones", isToggleable())
        inRow("Destacados", isToggleable())
        inRow("Números de tu tienda", isToggleable())
        app.click("Guardar secciones")
        app.waitFor("Personalizar tienda")
        app.back()

        openStoreAsBuyer()
        app.waitFor("📣 Feria el sábado")
        assertTrue(top("Colecciones") < top("Destacados"))
        assertFalse(app.shows("Calificación"))
    }

    @Test fun galleryAndInstagramOnTheStore() {
        // Her store as saved with a workshop photo and an Instagram handle.
        Backend.reset("""{"artisans": [{"id": "artesana-rosa", "verification": "verified", "profile":
            {"instagram": "@rosa", "galleryUrls": "[\"https://media.example/uploads/taller.jpg\"]"}}]}""")
        openStoreAsBuyer()
        app.click("Instagram")
        val intent = shadowOf(rule.activity).nextStartedActivity
        // The stored handle starts with "@", which is dropped in the link the view intent opens.
        assertEquals(Intent.ACTION_VIEW to "https://instagram.com/rosa", intent.action to intent.dataString)
        app.scrollTo("Galería del taller")
        app.waitFor(hasContentDescription("Foto del taller"))
    }
}
