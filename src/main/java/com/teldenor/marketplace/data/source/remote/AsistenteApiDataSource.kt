/*
 * Talks to the assistant endpoints over HttpURLConnection on the IO dispatcher. chat posts the
 * message together with the earlier turns and maps the reply and its suggested products. gerente
 * fetches a JSON array of findings. Both open connections through openConn, turn a non-200 status
 * into the server's error text via errorMessage, and map any exception to a generic connection
 * message.
 */
package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.AsistenteMessage
import com.teldenor.marketplace.data.model.AsistenteProduct
import com.teldenor.marketplace.data.model.GerenteFinding
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asistente de compras (chat con sugerencias de productos) y, para el vendedor, los hallazgos del
 * "gerente" sobre su tienda.
 */
class AsistenteApiDataSource @Inject constructor() {

    private val baseUrl = "https://marketplace.example/api/asistente"

    suspend fun chat(message: String, history: List<AsistenteMessage>): Result<AsistenteMessage> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/chat", "POST")
                val body = JSONObject()
                    .put("message", message)
                    .put("history", JSONArray().apply {
                        // Each earlier turn is sent as role and text only; products attached to
                        // past replies are not sent back.
                        history.forEach { put(JSONObject().put("role", it.role).put("text", it.text)) }
                    })
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = conn.responseCode
                // Anything other than 200, even another 2xx code, is a failure, and the early
                // return skips parsing.
                if (code != HttpURLConnection.HTTP_OK) return@withContext Result.failure(Exception(errorMessage(conn, code)))
                val json = JSONObject(conn.inputStream.bufferedReader().readText())
                // A missing products array yields an empty list. Missing fields take optString's
                // defaults, priceBs falls back to 0.0 and role falls back to bot.
                val products = json.optJSONArray("products") ?: JSONArray()
                Result.success(
                    AsistenteMessage(
                        role = json.optString("role", "bot"),
                        text = json.optString("text"),
                        products = (0 until products.length()).map { i ->
                            val p = products.getJSONObject(i)
                            AsistenteProduct(
                                id = p.optString("id"),
                                name = p.optString("name"),
                                priceBs = p.optDouble("priceBs", 0.0),
                                imageUrl = p.optString("imageUrl"),
                                sellerName = p.optString("sellerName")
                            )
                        }
                    )
                )
            } catch (_: Exception) {
                Result.failure(Exception("No se pudo conectar con el asistente. Verificá tu conexión."))
            }
        }

    suspend fun gerente(): Result<List<GerenteFinding>> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/gerente", "GET")
            val code = conn.responseCode
            if (code != HttpURLConnection.HTTP_OK) return@withContext Result.failure(Exception(errorMessage(conn, code)))
            // The body must be a top-level JSON array. An object or malformed text throws and is
            // reported as a connection failure.
            val arr = JSONArray(conn.inputStream.bufferedReader().readText())
            Result.success((0 until arr.length()).map { i ->
                val f = arr.getJSONObject(i)
                GerenteFinding(
                    severity = f.optString("severity"),
                    title = f.optString("title"),
                    detail = f.optString("detail"),
                    route = f.optString("route"),
                    actionLabel = f.optString("actionLabel")
                )
            })
        } catch (_: Exception) {
            Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
        }
    }

    /**
     * The read timeout is 20 seconds, twice the account call's. Only POST enables output, so chat
     * can write its body.
     */
    private fun openConn(url: String, method: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept", "application/json")
            connectTimeout = 10_000
            readTimeout = 20_000
            if (method == "POST") doOutput = true
            AuthToken.attach(this)
        }

    /**
     * Reads the JSON error field from the error stream. If the stream is null, is not JSON or
     * lacks that field, runCatching falls back to a message with the code, for example Error del
     * servidor (500).
     */
    private fun errorMessage(conn: HttpURLConnection, code: Int): String =
        runCatching { JSONObject(conn.errorStream.bufferedReader().readText()).getString("error") }
            .getOrDefault("Error del servidor ($code)")
}
