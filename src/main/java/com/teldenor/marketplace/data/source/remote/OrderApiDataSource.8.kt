package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.DeliveryTracking
import java.net.HttpURLConnection
import java.net.URL
import kotlin.io.readText
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every call runs on Dispatchers.IO and returns exceptions as Result.failure with a fixed message,
 * dropping the cause.
 */
class OrderApiDataSource(private val baseUrl: String) {

    /** Guarda el JSON de secciones de la tienda del artesano. */
    suspend fun saveStoreSections(artisanId: String, sectionsJson: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/artisan/profile", "POST")
            // storeSections goes out as a JSON string value, so the sections JSON arrives escaped
            // inside the body, not as a nested object.
            conn.outputStream.use { it.write(JSONObject().put("artisanId", artisanId)
                .put("storeSections", sectionsJson).toString().toByteArray(Charsets.UTF_8)) }
            // Only 200 and 201 count as saved, and the response body is never read.
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) { Result.failure(Exception("No se pudieron guardar las secciones.")) }
    }

    /** Lee el estado del seguimiento de entrega de un pedido. */
    suspend fun getDeliveryTracking(orderId: String): Result<DeliveryTracking> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/$orderId/tracking", "GET")
            val code = conn.responseCode
            if (code == HttpURLConnection.HTTP_OK) {
                val json = JSONObject(conn.inputStream.bufferedReader().readText())
                // Missing fields fall back to defaults: false for the flags, 0.0 for lat, lng and
                // accuracy, 0 for updatedAt, and a 100 m geofence radius.
                Result.success(DeliveryTracking(
                    json.optBoolean("active"),
                    json.optDouble("lat", 0.0),
                    json.optDouble("lng", 0.0),
                    json.optDouble("accuracy", 0.0),
                    json.optBoolean("arrived"),
                    // mpLat/mpLng quedan en null si el backend los manda nulos o no los manda.
                    if (json.isNull("mpLat")) null else json.optDouble("mpLat"),
                    if (json.isNull("mpLng")) null else json.optDouble("mpLng"),
                    json.optLong("updatedAt"),
                    json.optInt("geofenceRadiusM", 100)
                ))
            } else Result.failure(Exception(errorMessage(conn, code)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo conectar. Verificá tu conexión.")) }
    }

    suspend fun setDeliveryTrackingActive(orderId: String, start: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/$orderId/tracking/${if (start) "start" else "stop"}", "POST")
            val code = conn.responseCode
            // Only 200 counts as success, so a 201 or 204 is reported as an error.
            if (code == 200) Result.success(Unit) else Result.failure(Exception(errorMessage(conn, code)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo conectar. Verificá tu conexión.")) }
    }

    /** El artesano (dueño/admin) reporta su ubicación durante un despacho. */
    suspend fun updateDeliveryLocation(orderId: String, lat: Double, lng: Double, accuracy: Double): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/$orderId/tracking/location", "POST")
            conn.outputStream.use { out ->
                out.write(JSONObject().put("lat", lat).put("lng", lng).put("accuracy", accuracy)
                    .toString().toByteArray(Charsets.UTF_8))
            }
            val code = conn.responseCode
            // The body is read only on 200, and a missing "arrived" reads as false.
            if (code == 200) Result.success(JSONObject(conn.inputStream.bufferedReader().readText()).optBoolean("arrived"))
            else Result.failure(Exception(errorMessage(conn, code)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo conectar. Verificá tu conexión.")) }
    }

    private fun openConn(url: String, method: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method; setRequestProperty("Content-Type", "application/json")
            // Connect and read each time out after 10000 ms.
            setRequestProperty("Accept", "application/json"); connectTimeout = 10000; readTimeout = 10000
            // Only POST and PUT send a body, and outputStream needs doOutput set before the
            // connection opens.
            if (method == "POST" || method == "PUT") doOutput = true
            AuthToken.attach(this)
        }
}
