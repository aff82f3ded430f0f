/*
 * Compose UI tests that drive MainActivity under Robolectric and check both the screen and the
 * fake backend's snapshot. Every interaction goes through waiting helpers: a matcher is polled for
 * up to 30 seconds before a click, and lazy lists are scrolled by retrying until the target node
 * loads. A test that needs other data resets the backend with a JSON seed and signs the buyer in
 * again before navigating.
 */
package com.teldenor.marketplace.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import backend.Backend
import com.teldenor.marketplace.MainActivity
import com.teldenor.marketplace.ui.home.BuyerStart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Name of the product with id p1, which the favorites test looks for in the backend.
 */
private const val CHOMPA = "Chompa de alpaca tejida a mano"

/**
 * Browsing jobs as the seeded buyer from MainActivity: artisans directory and store,
 * product detail, favorites, then the rules they rest on. 320 dp wide: wider,
 * Robolectric never lets a dialog holding a text field (the report's) go idle.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h800dp")
class BrowseJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /** On Android, androidx.startup starts WorkManager, which the cart's reminder schedules through. */
    private val workManager = object : ExternalResource() {
        override fun before() = WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
    }

    /**
     * BuyerStart wraps the whole chain, WorkManager is set up inside it, and the compose rule runs
     * innermost. The activity therefore launches only after both are in place.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(BuyerStart()).around(workManager).around(compose)

    /**
     * Polls the semantics tree until at least one node matches, and fails after 30 seconds.
     */
    private fun waitFor(m: SemanticsMatcher) = compose.waitUntil(30_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
    private fun waitText(t: String) = waitFor(hasText(t, substring = true))
    private fun click(m: SemanticsMatcher) {
        waitFor(m)
        // Scrolling is tried and any failure is ignored, because a node outside a scrollable
        // container cannot be scrolled to. onNode also requires exactly one clickable match.
        compose.onNode(m and hasClickAction()).apply { runCatching { performScrollTo() } }.performClick()
    }
    private fun click(t: String) = click(hasText(t))

    private fun scrolled(m: SemanticsMatcher) = runCatching {
        // Targets the vertically scrollable container. Success means the node was found, so a list
        // that has not loaded yet gives false and scrollTo tries again.
        compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(m)
    }.isSuccess

    /** Scrolls the screen's list to [m] once it has loaded. */
    private fun scrollTo(m: SemanticsMatcher) = compose.waitUntil(30_000) { scrolled(m) }

    /** Home → the product's detail, loaded once its stock line shows. */
    private fun openProduct(name: String) {
        scrollTo(hasText(name))
        click(name)
        waitFor(hasText("disponibles", substring = true) or hasText("Agotado"))
    }

    /**
     * Reads the buyer's favorites array from the backend snapshot as JSON text, so it can be
     * compared as a string.
     */
    private fun favorites() = Backend.snapshot().getJSONObject("favorites").getJSONArray(Backend.BUYER).toString()

    @Test
    fun j14j15TheDirectoryListsTheArtisansAndOpensAStoreWithItsProducts() {
        click("Artesanos")
        waitText("Rosa Mamani")
        compose.onNodeWithText("Jorge Condori").assertExists()
        compose.onNodeWithText("Lucía Vargas").assertExists()
        click("Rosa Mamani")
        waitText("Tejidos Rosa")
        // The store header counts three products, including the aguayo and the chalina but not the
        // earrings, which belong to another artisan.
        scrollTo(hasText("Productos (3)"))
        scrollTo(hasText("Aguayo decorativo de pared"))
        compose.onNodeWithText("Chalina de alpaca").assertExists()
        compose.onNodeWithText("Aretes de plata con filigrana").assertDoesNotExist()
    }

    @Test
    fun theChosenVariantSetsThePriceAndGoesToTheCart() {
        openProduct("Caja de rosas eternas")
        compose.onNodeWithText("Bs. 90").assertExists()
        scrollTo(hasText("12"))
        // Choosing the 12-rose variant raises the price from 90 to 160 and shows that variant's
        // stock of 4.
        click("12")
        waitText("Bs. 160")
        compose.onNodeWithText("4 disponibles").assertExists()
        click("Agregar al carrito")
        waitText("Agregado al carrito")
        click(hasContentDescription("Volver"))
        // After the single add, the cart icon's badge reads 1.
        waitFor(hasContentDescription("Carrito") and hasText("1"))
    }

    @Test
    fun aMarkedFavoriteShowsInFavoritesAndUnmarkingRemovesIt() {
        openProduct(CHOMPA)
        click(hasContentDescription("Agregar a favoritos"))
        waitText("Guardado en favoritos")
        // Waits until the toggle reaches the backend, not just the screen.
        compose.waitUntil(30_000) { "\"p1\"" in favorites() }
        click(hasContentDescription("Volver"))
        click("Perfil")
        click("Favoritos")
        waitText(CHOMPA)
        // Several cards carry a remove button, so the ancestor filter picks the one on the
        // chompa's card.
        click(hasContentDescription("Quitar de favoritos") and hasAnyAncestor(hasText(CHOMPA, substring = true)))
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(CHOMPA)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Aretes de plata con filigrana").assertExists()
        // The backend array returns to the seed's two favorites.
        compose.waitUntil(30_000) { favorites() == """["p4","p7"]""" }
    }

    // ── Rules the jobs rest on ──

    @Test
    fun theStoreShowsItsSectionsAsSavedOverItsTemplateDefaults() {
        // Clásica shows the stats and hides the featured products unless the seller chose otherwise.
        val sections = """{\"announcement\":\"Envíos gratis\",\"featuredIds\":[\"p3\"],\"visible\":{\"stats\":false,\"featured\":true}}"""
        // The sections JSON sits inside a JSON string, hence the escaped quotes. The reset
        // replaces the seed with this artisan override, so the buyer must sign in again.
        Backend.reset("""{"artisans": [{"id": "artesana-rosa", "verification": "verified", "profile":
            {"storeName": "Tejidos Rosa", "storeTemplate": "clasica", "storeSections": "$sections"}}]}""")
        Backend.signInBuyer()
        click("Artesanos")
        click("Rosa Mamani")
        waitText("Envíos gratis")
        scrollTo(hasText("Destacados"))
        // Calificación belongs to the stats block, which stays hidden because visible.stats is
        // false.
        compose.onNodeWithText("Calificación").assertDoesNotExist()
    }

    @Test
    fun soldOutProductsAndOptionsCannotBeAdded() {
        openProduct("Chalina de alpaca")
        // A sold-out product's button reads Agotado and is disabled.
        compose.onNode(hasText("Agotado") and hasClickAction()).assertIsNotEnabled()
        click(hasContentDescription("Volver"))
        // Talla L has no Natural left: choosing L moves the color to Gris and disables Natural.
        openProduct(CHOMPA)
        scrollTo(hasText("L"))
        click("L")
        compose.onNodeWithText("Natural").assertIsNotEnabled()
        compose.onNodeWithText("2 disponibles").assertExists()
        // The quantity stops at the combination's stock, not the product's 9.
        repeat(3) { click(hasContentDescription("Más")) }
        // After three taps on Más, the quantity beside it still reads 2, the stock left for size
        // L.
        compose.onNode(hasText("2") and hasAnySibling(hasContentDescription("Más"))).assertExists()
    }

    @Test
    fun aReportReachesTheBackendAndAHiddenProductLeavesTheFeed() {
        openProduct("Mermelada de copoazú")
        click(hasContentDescription("Más opciones"))
        click("Reportar producto")
        click("Fraude o estafa")
        click("Enviar")
        waitText("Gracias, vamos a revisar el reporte")
        val report = Backend.snapshot().getJSONArray("reports").getJSONObject(0)
        // The report reaches the backend with product id p8 and the chosen reason.
        assertEquals("p8 Fraude o estafa", report.getString("productId") + " " + report.getString("reason"))

        click(hasContentDescription("Más opciones"))
        click("No me interesa (ocultar)")
        // Hiding the product returns to the home feed, recognised by its Para vos heading.
        waitText("Para vos")
        // Gone from the feed's grid, whose cards show the city; "Vistos recientemente" still lists it.
        compose.waitUntil(30_000) { !scrolled(hasText("Mermelada de copoazú") and hasText("Santa Cruz")) }
    }

    @Test
    fun favoritesFollowTheChosenSort() {
        click("Perfil") // the seed's favorites: Aretes (Bs. 180) and Caja de rosas (Bs. 90)
        click("Favoritos")
        waitText("Caja de rosas eternas")
        // Reading order in the grid: row first, then column.
        fun place(name: String) = compose.onNodeWithText(name).getUnclippedBoundsInRoot().let { it.top.value * 10_000 + it.left.value }
        // Example: top 100 and left 20 give 1,000,020, while top 100 and left 180 give 1,000,180.
        // Cards in the same row therefore order by left, and a lower row sorts later as long as
        // left stays under 10,000.
        click("Menor precio")
        compose.waitUntil(30_000) { place("Caja de rosas eternas") < place("Aretes de plata con filigrana") }
        click("Mayor precio")
        // Descending price has to reverse the order that the ascending sort produced.
        compose.waitUntil(30_000) { place("Aretes de plata con filigrana") < place("Caja de rosas eternas") }
    }
}
