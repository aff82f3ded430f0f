package com.teldenor.marketplace

import android.app.NotificationManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.Backend
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** B1: tapping a posted push opens its screen: MainActivity turns the tap's extras into the route. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PushTapTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Before fun setUp() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Backend.reset()
    }

    private fun waitFor(text: String) = rule.waitUntilAtLeastOneExists(hasText(text, substring = true), 10_000)
    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    @Test fun anOrderPushTapOpensThatOrder() {
        waitFor("Omitir"); click("Omitir")
        waitFor("¿Ya tenés cuenta?"); click("Ingresar")
        waitFor("Ingresá a tu cuenta")
        rule.onNodeWithText("Email").performTextReplacement("ana@correo.example")
        rule.onNodeWithText("Contraseña").performTextReplacement("ana123456")
        click("Ingresar")
        rule.waitUntilExactlyOneExists(hasContentDescription("Carrito"), 10_000)

        val orderId = Backend.snapshot().getJSONObject("orders").keys().next()
        val service = Robolectric.buildService(ArtesanalMessagingService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("type", "order").addData("orderId", orderId)
                .addData("title", "Tu pedido fue enviado").addData("body", "Ya va en camino").build()
        )
        val tap = shadowOf(shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent).savedIntent
        // Tapped with the app closed: Android starts MainActivity with the tap's extras.
        rule.activityRule.scenario.close()
        ActivityScenario.launch<MainActivity>(tap).use { waitFor("Pedido #${orderId.take(8).uppercase()}") }
    }
}
