/*
 * Tests ArtesanalMessagingService's handling of data-only FCM messages. Each push carries type,
 * title and body plus route keys and goes straight to onMessageReceived. Results are read back
 * from the shadow NotificationManager's posted notifications.
 */
package com.teldenor.marketplace

import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArtesanalMessagingServiceTest {
    // Built as Android builds it: onCreate injects NotificationSettingsPreferences through the component.
    private val service = Robolectric.buildService(ArtesanalMessagingService::class.java).create().get()
    /**
     * The shadow records every notification the service posts, which lets tests count them and
     * open their content intents.
     */
    private val notifications = shadowOf(service.getSystemService(NotificationManager::class.java))

    /** As FCM hands it over: data keys only. */
    private fun push(type: String, vararg data: Pair<String, String>) = service.onMessageReceived(
        RemoteMessage.Builder("app@fcm").addData("type", type).addData("title", "Aviso").addData("body", "Texto")
            .apply { data.forEach { (k, v) -> addData(k, v) } }.build()
    )

    @Test
    fun aPushIsPostedWithItsRouteDataForTheTap() {
        push("order", "orderId" to "o-17")
        // single() also asserts that exactly one notification was posted; the intent saved in its
        // PendingIntent is what a tap would launch.
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("order", tap.getStringExtra("type"))
        assertEquals("o-17", tap.getStringExtra("orderId"))
    }

    @Test
    fun theSettingsTogglesSilenceTheirKinds() = runBlocking {
        service.notificationSettings.setChat(false)
        push("chat", "chatId" to "c1")
        assertTrue(notifications.allNotifications.isEmpty())
        push("order", "orderId" to "o1")
        service.notificationSettings.setAll(false)
        push("order", "orderId" to "o2")
        // One notification in all: the chat push is silenced by setChat(false), the first order
        // push posts, and after setAll(false) the second order push is dropped.
        assertEquals(1, notifications.allNotifications.size)
    }
}
