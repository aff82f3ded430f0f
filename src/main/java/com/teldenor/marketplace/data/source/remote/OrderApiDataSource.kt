package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.util.OfflineCache
import java.net.HttpURLConnection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Calls the orders API over HttpURLConnection. It keeps the last successful user-orders body in
 * OfflineCache under "orders_user_<userId>" so it can be read without network.
 */
class OrderApiDataSource @Inject constructor(
    private val cache: OfflineCache
) {
    private val baseUrl = "https://api.marketplace.example/api"

    suspend fun createOrder(request: CreateOrderRequest): Result<CreateOrderResponse> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders", "POST")
                val body = JSONObject().apply {
                    put("userId",          request.userId)
                    put("userName",        request.userName)
                    put("userPhone",       request.userPhone)
                    put("deliveryAddress", request.deliveryAddress)
                    put("deliveryCity",    request.deliveryCity)
                    // JSONObject.NULL keeps the key in the body as a JSON null. Putting a Kotlin
                    // null would remove the key instead.
                    put("deliveryMethod",  request.deliveryMethod ?: JSONObject.NULL)
                    put("notes",           request.notes          ?: JSONObject.NULL)
                    put("couponCode",      request.couponCode     ?: JSONObject.NULL)
                    put("paymentMethod",   request.paymentMethod  ?: JSONObject.NULL)
                    put("items", JSONArray().apply {
                        request.items.forEach { item ->
                            put(JSONObject().apply {
                                put("productId",    item.productId)
                                put("productName",  item.productName)
                                put("artisanId",    item.artisanId   ?: JSONObject.NULL)
                                put("artisanName",  item.artisanName ?: JSONObject.NULL)
                                put("quantity",     item.quantity)
                                put("unitPrice",    item.unitPrice)
                                put("variant",      item.variant ?: JSONObject.NULL)
                            })
                        }
                    })
                }
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = conn.responseCode
                // Only 201 Created counts as success. Any other code, 200 included, becomes a
                // failure built from the error response.
                if (code == HttpURLConnection.HTTP_CREATED) {
                    val response = JSONObject(conn.inputStream.bufferedReader().readText())
                    Result.success(
                        CreateOrderResponse(
                            orderId          = response.getString("orderId"),
                            total            = response.getDouble("total"),
                            commissionAmount = response.getDouble("commissionAmount"),
                            paymentStatus    = response.getString("paymentStatus")
                        )
                    )
                } else {
                    Result.failure(Exception(errorMessage(conn, code)))
                }
            } catch (_: Exception) {
                Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
        }

    // Órdenes del usuario — GET /api/orders/user/:userId
    suspend fun getOrdersByUser(userId: String): Result<List<Order>> =
        withContext(Dispatchers.IO) {
            val raw = try {
                val conn = openConn("$baseUrl/orders/user/$userId", "GET")
                val code = conn.responseCode
                // Non-200 responses return early and leave the cached copy untouched.
                if (code != HttpURLConnection.HTTP_OK) return@withContext Result.failure(Exception("Error $code"))
                // The raw body is cached before it is parsed, so a body that then fails to parse
                // still replaces the cached copy.
                conn.inputStream.bufferedReader().readText().also {
                    cache.save("orders_user_$userId", it)
                }
            } catch (_: Exception) {
                return@withContext Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
            try {
                val arr = JSONArray(raw)
                Result.success((0 until arr.length()).map { arr.getJSONObject(it).toOrder() })
            } catch (_: Exception) {
                Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
        }

    // Caché del usuario — sin red
    suspend fun getCachedOrdersByUser(userId: String): List<Order>? =
        withContext(Dispatchers.IO) {
            // Returns null both when nothing is cached and when the cached text does not parse.
            val raw = cache.load("orders_user_$userId") ?: return@withContext null
            try {
                val arr = JSONArray(raw)
                (0 until arr.length()).map { arr.getJSONObject(it).toOrder() }
            } catch (_: Exception) { null }
        }

}
