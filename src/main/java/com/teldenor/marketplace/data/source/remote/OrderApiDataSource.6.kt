package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.CouponDiscount
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each call opens its own connection on Dispatchers.IO and reports errors as Result.failure
 * instead of throwing; getPriceAgreements returns an empty map instead.
 */
class OrderApiDataSource(private val baseUrl: String) {

    /** Activa/desactiva un cupón del catálogo por código. */
    suspend fun toggleCoupon(code: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Encoding the code keeps a "/" inside it from splitting the path into extra segments.
            val conn = openConn("$baseUrl/coupons/${URLEncoder.encode(code, "UTF-8")}/toggle", "PUT")
            conn.outputStream.use { it.write("{}".toByteArray()) }
            // Only 200 counts as success; any other status, even 204, becomes a failure.
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            // Any exception is replaced by this fixed message, so the original cause is dropped.
            Result.failure(Exception("No se pudo actualizar el cupón."))
        }
    }

    /** Borra un cupón del catálogo por código. */
    suspend fun deleteCoupon(code: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/coupons/${URLEncoder.encode(code, "UTF-8")}", "DELETE")
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo borrar el cupón."))
        }
    }

    /**
     * Valida un cupón contra el backend. `items` = pares (productId, quantity).
     * Éxito -> Result.success(CouponDiscount) con el descuento; error -> Result.failure.
     */
    suspend fun validateCoupon(
        userId: String,
        code: String,
        items: List<Pair<String, Int>>
    ): Result<CouponDiscount> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/coupons/validate", "POST")
            val body = JSONObject()
                .put("userId", userId)
                .put("code", code)
                .put("items", JSONArray().apply {
                    items.forEach { (pid, qty) ->
                        put(JSONObject().put("productId", pid).put("quantity", qty))
                    }
                })
                .toString()
            conn.outputStream.use { it.write(body.toByteArray()) }

            if (conn.responseCode == 200) {
                val response = conn.inputStream.bufferedReader().readText()
                val json = JSONObject(response)
                // discountBs is truncated toward zero (15.7 -> 15); a missing field gives 0.
                Result.success(
                    CouponDiscount(
                        code = json.optString("code"),
                        discountBs = json.optDouble("discountBs", 0.0).toInt()
                    )
                )
            } else {
                Result.failure(Exception(errorMessage(conn, conn.responseCode)))
            }
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo validar el cupón."))
        }
    }

    /** Convenios del cliente: productId -> precio convenido. Vacío si falla/no hay. */
    suspend fun getPriceAgreements(userId: String): Map<String, Int> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/agreements/${URLEncoder.encode(userId, "UTF-8")}", "GET")
            if (conn.responseCode == 200) {
                val response = conn.inputStream.bufferedReader().readText()
                val arr = JSONArray(response)
                buildMap {
                    for (i in 0 until arr.length()) {
                        val o = arr.getJSONObject(i)
                        val pid = o.optString("productId")
                        // Blank ids are skipped; price truncates like discountBs (12.9 -> 12). A
                        // repeated productId keeps the last entry's price.
                        if (pid.isNotBlank()) put(pid, o.optDouble("price", 0.0).toInt())
                    }
                }
            } else {
                emptyMap()
            }
        } catch (e: Exception) {
            // Failure looks the same as having no agreements.
            emptyMap()
        }
    }

}
