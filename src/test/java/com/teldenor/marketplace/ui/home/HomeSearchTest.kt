/*
 * Exercises the home feed, hashtag filtering, search filters, gift mode and location search as the
 * seeded buyer. Every test first waits for CHOMPA so the feed has loaded, acts through the UI,
 * then waits with waitForText, which also advances the main looper so the search's debounce can
 * fire. Result counts and names rest on the backend's seeded products.
 */
package com.teldenor.marketplace.ui.home

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.teldenor.marketplace.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private const val CHOMPA = "Chompa de alpaca tejida a mano"

/** Home feed, search with filters and gift mode as the seeded buyer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeSearchTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * BuyerStart is the outer rule, so the backend, the session and the onboarding flag are ready
     * before the compose rule launches MainActivity.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(BuyerStart()).around(compose)

    @Test
    fun homeShowsTheSeededProductsAndAHashtagFiltersThem() {
        compose.waitForText(CHOMPA)
        compose.onNodeWithText("Aretes de plata con filigrana").assertExists()
        // Tapping the hashtag chip filters the feed to products carrying that tag.
        compose.onNodeWithText("#plata").performClick()
        compose.waitForText("Collar de plata y turquesa")
        compose.onNodeWithText("Productos con #plata").assertExists()
        compose.onNodeWithText("Aretes de plata con filigrana").assertExists()
        compose.onNodeWithText(CHOMPA).assertDoesNotExist()
        // The chosen hashtag, tapped again, clears the filter.
        compose.onNodeWithText("#plata").performClick()
        compose.waitForText(CHOMPA)
    }

    @Test
    fun searchWithAQueryAndFiltersShowsWhatTheServerMatched() {
        compose.waitForText(CHOMPA)
        compose.onNodeWithContentDescription("Filtros").performClick()
        compose.onNodeWithText("¿Qué buscás?").performTextInput("alpaca")
        compose.onNodeWithText("Ropa").performClick()
        compose.onNodeWithText("Bs. 100 a 300").performClick()
        // The button may lie below the visible part of the filter sheet, so it is scrolled into
        // view before the tap.
        compose.onNodeWithText("Ver resultados").performScrollTo().performClick()
        // Both alpaca clothes match the words; only the scarf (150 Bs) is within the price range.
        compose.waitForText("1 resultado")
        compose.onNodeWithText("Chalina de alpaca").assertExists()
        // No alpaca in La Paz: the empty state.
        compose.onNodeWithText("La Paz").performClick()
        compose.waitForText("Sin resultados para 'alpaca'")
    }

    @Test
    fun giftModeChoicesOpenSearchWithTheirQueryAndPrice() {
        compose.waitForText(CHOMPA)
        compose.onNodeWithText("Modo Regalo").performClick()
        compose.onNodeWithText("Aniversario", substring = true).performClick()
        // The budget chip may sit below the fold, so it is scrolled to first, as is the confirm
        // button below.
        compose.onNodeWithText("Hasta Bs 100").performScrollTo().performClick()
        compose.onNodeWithText("Ver regalos", substring = true).performScrollTo().performClick()
        // "aniversari" alone would leave the jam and the coffee under 100 Bs out too.
        compose.waitForText("1 resultado")
        compose.onNodeWithText("Caja de rosas eternas").assertExists()
        // The gift choice fills the search field with its own query.
        compose.onNodeWithText("aniversari").assertExists()
        // Search labels its price chip "Hasta Bs. 100", with a dot, unlike the gift screen's
        // "Hasta Bs 100". The chip must come selected from the gift choice.
        compose.onNodeWithText("Hasta Bs. 100").assertIsSelected()
    }

    @Test
    fun myLocationNarrowsTheSearchToTheRadius() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The permission is granted up front so the app can read the location without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // An enabled GPS provider gets one fix, timestamped now, for the app to read as the user's
        // location.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -16.5; longitude = -68.15; time = System.currentTimeMillis()
        })
        compose.waitForText(CHOMPA)
        compose.onNodeWithContentDescription("Buscar").performClick()
        compose.waitForText("Usar mi ubicación")
        compose.onNodeWithText("Usar mi ubicación").performClick()
        // Choosing the location applies a 25 km radius, which shows in the search header.
        compose.waitForText("Dentro de 25 km de Tu ubicación")
        // Only La Paz's four products are within 25 km.
        compose.waitForText("4 resultados")
    }
}
