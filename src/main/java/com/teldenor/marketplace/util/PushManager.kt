package com.teldenor.marketplace.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Inicialización de notificaciones push (FCM) + token de dispositivo.
 */
object PushManager {
    const val CHANNEL_ID = "artesanal_default"
    private const val TOKENS_URL = "https://push-backend.example/api/tokens"

    /** Crea el canal de notificación (Android 8+). Idempotente. */
    fun ensureChannel(context: Context) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Mensajes y pedidos",
            NotificationManager.IMPORTANCE_HIGH,
        ).apply { description = "Avisos de mensajes nuevos y ventas" }
        val mgr = context.getSystemService(NotificationManager::class.java)
        mgr?.createNotificationChannel(channel)
    }

    /**
     * Solicita el token FCM del dispositivo y lo registra en el backend
     * (`POST /api/tokens`) asociado al uid de Firebase. Debe llamarse con
     * sesión iniciada. Si no hay usuario, no hace nada.
     */
    fun registerCurrentToken() {
        val user = FirebaseAuth.getInstance().currentUser ?: return
        val uid = user.uid ?: return
        // The listener runs later, but it posts with the uid read at call time, not with whoever
        // is signed in when the token arrives.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            if (!token.isNullOrBlank()) postToken(uid, token)
        }
    }

    /** POST al microservicio de tokens. Best-effort: ignora errores de red. */
    fun postToken(userId: String, token: String) {
        // Runs on its own thread. HttpURLConnection throws on the main thread, and Tasks.await
        // below blocks.
        Thread {
            try {
                val conn = URL(TOKENS_URL).openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/json")
                conn.doOutput = true
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000

                // Bearer token de Firebase (best-effort, no bloquea el POST).
                try {
                    val u = FirebaseAuth.getInstance().currentUser
                    if (u != null) {
                        // Tasks.await blocks until the token task finishes and throws on failure.
                        // The catch below then sends the POST without Authorization.
                        val idToken = Tasks
                            .await(u.getIdToken(false)).token
                        if (idToken != null) conn.setRequestProperty("Authorization", "Bearer $idToken")
                    }
                } catch (_: Exception) { /* sin token: se intentará igual */ }
                val body = JSONObject().put("userId", userId).put("token", token).toString()
                // Opening the output stream starts the request, so every header must already be
                // set above.
                try {
                    conn.outputStream.use { it.write(body.toByteArray()) }
                    // Reading the response code sends the request and waits for the reply. The value
                    // itself is not used.
                    conn.responseCode
                } finally {
                    conn.disconnect()
                }
            } catch (_: Exception) { /* best-effort */ }
        }.start()
    }

    /**
     * Devuelve la ruta de navegación deseada para un push según su `type`.
     * `null` si no hay ruta específica.
     */
    fun routeFor(
        type: String?,
        chatId: String?,
        productId: String?,
        artisanId: String?,
        orderId: String?,
    ): String? = when (type) {
        "chat" -> chatId?.let {
            // Abre el chat por su id.
            "chat/${productId ?: ""}/${artisanId ?: ""}?chatId=$it"
        }
        "order" -> orderId?.let { "order_detail/$it" }
        "wallet" -> "mi_billetera"
        "product" -> productId?.let { "product_detail/$it" }
        "cart" -> "cart"
        else -> null
    }
}
