/*
 * Fetches a user's notifications over HTTP and turns each JSON object into a Notification with an
 * icon, a relative-time label and an optional navigation route; it can also delete one
 * notification or all of them. Each public call runs on the IO dispatcher and builds its URL from
 * baseUrl plus URL-encoded path segments, opening it through openConn. Errors never escape: the
 * fetch turns them into an empty list, and the deletes turn them into a failed Result.
 */
package com.teldenor.marketplace.data.source.remote

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.WorkspacePremium
import com.teldenor.marketplace.data.model.Notification
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class NotificationApiDataSource @Inject constructor() {

    private val baseUrl = "https://notifications-api.example/api/notifications"

    /**
     * Any non-200 status or exception, including malformed JSON or an array element that is not an
     * object, yields an empty list, so callers cannot tell a failed request from having no
     * notifications.
     */
    suspend fun getNotifications(userId: String): List<Notification> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(userId)}", "GET")
            if (conn.responseCode != 200) return@withContext emptyList()
            val arr = JSONArray(conn.inputStream.bufferedReader().use { it.readText() })
            (0 until arr.length()).map { toNotification(arr.getJSONObject(it)) }
        } catch (e: Exception) { emptyList() }
    }

    suspend fun deleteNotification(userId: String, id: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(userId)}/${enc(id)}", "DELETE")
            // 200..204 accepts the usual success codes up to No Content; any other status becomes
            // a failure whose message is "Error " plus the code.
            val code = conn.responseCode
            if (code in 200..204) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (_: Exception) { Result.failure(Exception("No se pudo borrar la notificación.")) }
    }

    suspend fun deleteAll(userId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(userId)}/all", "DELETE")
            val code = conn.responseCode
            if (code in 200..204) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (_: Exception) { Result.failure(Exception("No se pudieron borrar las notificaciones.")) }
    }

    private fun toNotification(json: JSONObject): Notification {
        // optString and optLong give "" and 0 for absent keys, so a missing type gets the generic
        // bell icon and no route.
        val type = json.optString("type")
        val refId = json.optString("refId")
        val createdAt = json.optLong("createdAt")
        val icon = when (type) {
            "order"    -> Icons.Filled.LocalShipping
            "product"  -> Icons.Filled.Storefront
            "verified" -> Icons.Filled.WorkspacePremium
            "chat"     -> Icons.AutoMirrored.Filled.Chat
            else       -> Icons.Filled.Notifications
        }
        // Navigation route derived from the notification type; chat refIds are used only when already prefixed
        val route = when (type) {
            "order"    -> if (refId.isNotBlank()) "order_detail/$refId" else null
            "product"  -> if (refId.isNotBlank()) "product_detail/$refId" else null
            "verified" -> "mi_tienda"
            "chat"     -> if (refId.startsWith("chat/")) refId else null
            else       -> null
        }
        // A missing or non-numeric id reads as 0 and becomes "0". The route field holds the
        // derived route, not the server's refId.
        return Notification(
            id = json.optInt("id").toString(),
            iconVector = icon,
            title = json.optString("title"),
            description = json.optString("body"),
            timestamp = relativeTime(createdAt),
            sortTime = createdAt,
            route = route
        )
    }

    /**
     * Integer division rounds the age down, e.g. 5,400,000 ms (90 min) gives "Hace 1 h"; a future
     * timestamp gives a negative diff and so "Recién", and a createdAt of 0 or less gives "".
     */
    private fun relativeTime(timestamp: Long): String {
        if (timestamp <= 0L) return ""
        val diff = System.currentTimeMillis() - timestamp
        return when {
            diff < 60_000L        -> "Recién"
            diff < 3_600_000L     -> "Hace ${diff / 60_000} min"
            diff < 86_400_000L    -> "Hace ${diff / 3_600_000} h"
            else                  -> "Hace ${diff / 86_400_000} d"
        }
    }

    /**
     * Form encoding turns a space into "+" rather than "%20".
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    /**
     * The connection is returned unconnected; the request goes out only when a caller reads
     * responseCode or opens a stream.
     */
    private fun openConn(url: String, method: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        // This runs before the caller triggers the connection, so whatever it sets on the request
        // still takes effect.
        AuthToken.attach(conn)
        return conn
    }
}
