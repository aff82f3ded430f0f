package com.teldenor.marketplace

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import com.teldenor.marketplace.util.NotificationSettingsPreferences
import com.teldenor.marketplace.util.PushManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Pushes de FCM: respeta los interruptores de Ajustes (todas / pedidos / chat), publica en el canal
 * de la app y deja en el toque los datos (type, chatId, productId, artisanId, orderId) que
 * MainActivity convierte en ruta con PushManager.routeFor.
 */
@AndroidEntryPoint
class ArtesanalMessagingService : Hilt_ArtesanalMessagingService() {

    @Inject
    lateinit var notificationSettings: NotificationSettingsPreferences

    override fun onNewToken(token: String) {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        PushManager.postToken(uid, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val type = data["type"]
        // onMessageReceived corre en un hilo de fondo de FCM: la lectura puntual puede bloquear.
        val settings = runBlocking { notificationSettings.snapshot() }
        val allowed = when {
            !settings.all -> false
            type == "chat" -> settings.chat
            type == "order" || type == "wallet" -> settings.orders
            else -> true
        }
        if (!allowed) return

        val title = message.notification?.title ?: data["title"] ?: return
        val body = message.notification?.body ?: data["body"].orEmpty()
        val open = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            for (key in listOf("type", "chatId", "productId", "artisanId", "orderId")) {
                data[key]?.let { putExtra(key, it) }
            }
        }
        val id = System.currentTimeMillis().toInt()
        val tap = PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        PushManager.ensureChannel(this)
        val notification = NotificationCompat.Builder(this, PushManager.CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        try {
            NotificationManagerCompat.from(this).notify(id, notification)
        } catch (_: SecurityException) { /* sin permiso de notificaciones */ }
    }
}
