package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.Order
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class OrderApiDataSource(
    private val baseUrl: String
) {

    suspend fun getOrdersByArtisan(artisanId: String): Result<List<Order>> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/artisan/$artisanId", "GET")
            when (val code = conn.responseCode) {
                200 -> {
                    val body = conn.inputStream.bufferedReader().readText()
                    val arr = JSONArray(body)
                    // Each element is parsed with toOrder("artisan_items"), while getOrderById
                    // uses the default argument.
                    Result.success(List(arr.length()) { arr.getJSONObject(it).toOrder("artisan_items") })
                }
                else -> Result.failure(Exception("Error $code"))
            }
        } catch (e: Exception) {
            // Any exception, including a JSON parse error on a 200 response, ends up as this
            // connection message.
            Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
        }
    }

    /** GET /orders/:orderId */
    suspend fun getOrderById(orderId: String): Result<Order> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/$orderId", "GET")
            when (val code = conn.responseCode) {
                // Unlike the other calls, a non-200 response goes through errorMessage instead of
                // a bare "Error <code>".
                200 -> Result.success(JSONObject(conn.inputStream.bufferedReader().readText()).toOrder())
                else -> Result.failure(Exception(errorMessage(conn, code)))
            }
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
        }
    }

    suspend fun updateOrderStatus(
        orderId: String,
        status: String,
        shippingInfo: String? = null,
        deliveryProofUrl: String? = null,
        cancelReason: String? = null,
        trackingCode: String? = null
    ): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders/$orderId/status", "PUT")
                val payload = JSONObject().apply {
                    put("status", status)
                    // Null or blank optional fields are left out of the payload, so the server
                    // never gets empty strings for them.
                    if (!shippingInfo.isNullOrBlank()) put("shippingInfo", shippingInfo)
                    if (!deliveryProofUrl.isNullOrBlank()) put("deliveryProofUrl", deliveryProofUrl)
                    if (!cancelReason.isNullOrBlank()) put("cancelReason", cancelReason)
                    if (!trackingCode.isNullOrBlank()) put("trackingCode", trackingCode)
                }.toString()
                // The body must be written before responseCode is read, because reading the code
                // sends the request and completes it.
                conn.outputStream.use { it.write(payload.toByteArray()) }
                when (val code = conn.responseCode) {
                    200  -> Result.success(Unit)
                    else -> Result.failure(Exception("Error $code"))
                }
            } catch (e: Exception) {
                Result.failure(Exception("No se pudo actualizar el estado."))
            }
        }

    /**
     * GET /payment/info — datos de cobro (QR) de la plataforma. Ante CUALQUIER fallo
     * devolvemos un estado "no disponible".
     */
    suspend fun getPaymentInfo(): PaymentInfo = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/payment/info", "GET")
            if (conn.responseCode != 200) return@withContext PaymentInfo()
            val json = JSONObject(conn.inputStream.bufferedReader().readText())
            PaymentInfo(
                qrUrl = if (json.optBoolean("available")) json.optString("qrUrl") else null,
                payee = json.optString("payee")
            )
        } catch (e: Exception) {
            // Plataforma caída o sin conexión: estado "no disponible".
            PaymentInfo()
        }
    }

}
