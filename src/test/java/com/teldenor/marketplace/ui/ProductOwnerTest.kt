/*
 * Checks the product detail as its owner sees it: the seed seller signs in through
 * SellerAppDriver, raises product p3's stock by one, and deletes the product. Each outcome is read
 * from Backend.snapshot() rather than from the screen. The test ends only once the owner's "Tu
 * producto" label is gone.
 */
package com.teldenor.marketplace.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import backend.Backend
import com.teldenor.marketplace.ui.artisan.SellerAppDriver
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Product detail for the product's own artisan: no cart, but a quick stock edit and the delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProductOwnerTest {
    private val app = SellerAppDriver()

    @get:Rule val rules = app.rules

    private fun stock() = Backend.snapshot().getJSONObject("products").getJSONObject("p3").getInt("stock")

    @Test
    fun theOwnerAdjustsTheStockAndDeletesTheProduct() {
        app.tap("Omitir")
        app.tap("Ingresar")
        app.logIn("rosa@correo.example", "rosa123456")
        app.tap("¡Vamos a vender!")
        // Read after login and before the edit, so the later wait compares against the value
        // stored then: a stock of 4 must become 5.
        val before = stock()
        app.tap("Aguayo decorativo de pared", inList = true)
        app.tap("Tu producto", inList = true)
        // Only a vertically scrolling list is matched, so a horizontal row that can also scroll to
        // nodes cannot be picked.
        app.compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).performScrollToNode(hasContentDescription("Más stock"))
        app.compose.onNode(hasContentDescription("Más stock")).performClick()
        app.tap("Guardar")
        // The save reaches the backend asynchronously, so the test polls for up to 30 s instead of
        // asserting once.
        app.compose.waitUntil(30_000) { stock() == before + 1 }

        app.tap("Eliminar producto", inList = true)
        // hasText matches "Eliminar" exactly, and the click-action filter narrows it to the
        // confirming button.
        app.compose.onNode(hasText("Eliminar") and hasClickAction()).performClick()
        app.compose.waitUntil(30_000) { !Backend.snapshot().getJSONObject("products").has("p3") }
        // Deleted, the detail closes.
        app.compose.waitUntil(30_000) { app.compose.onAllNodes(hasText("Tu producto")).fetchSemanticsNodes().isEmpty() }
    }
}
