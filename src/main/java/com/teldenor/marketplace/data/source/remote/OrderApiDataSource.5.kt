package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.Coupon
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class OrderApiDataSource(private val baseUrl: String) {

    /** Solicita el cobro del saldo del artesano. */
    suspend fun requestCashout(artisanId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/wallet/$artisanId/cashout", "POST")
            conn.outputStream.use { it.write("{}".toByteArray()) }
            // Only 200 and 201 count as success. Any other status, including 204, becomes a
            // failure carrying the server's message.
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            // Any exception thrown while connecting, writing or reading ends here. The cause is
            // dropped and replaced by a fixed message.
            Result.failure(Exception("No se pudo solicitar el cobro."))
        }
    }

    /** Guarda foto, bio, tiempo de atención y estado del artesano. */
    suspend fun saveArtisanProfile(
        artisanId: String,
        photoUrl: String,
        bio: String,
        attentionHours: String,
        paused: Boolean
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/artisan/profile", "POST")
            conn.outputStream.use {
                it.write(
                    JSONObject()
                        .put("artisanId", artisanId)
                        .put("photoUrl", photoUrl)
                        .put("bio", bio)
                        .put("attentionHours", attentionHours)
                        .put("paused", paused)
                        .toString()
                        .toByteArray()
                )
            }
            // Unlike the other POSTs, a rejection reports only the status code, not a message read
            // from the response.
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo guardar el perfil."))
        }
    }

    /** Lista cupones del artesano. */
    suspend fun getMyCoupons(artisanId: String): List<Coupon> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/coupons/mine/$artisanId", "GET")
                // A non-200 status, unreadable JSON and a real empty list all give the same empty
                // result.
                if (conn.responseCode != 200) return@withContext emptyList()
                val arr = JSONArray(conn.inputStream.bufferedReader().readText())
                (0 until arr.length()).map { i ->
                    arr.getJSONObject(i).let {
                        // Missing fields take defaults rather than failing: code and type become
                        // "", the counts and expiresAt become 0, and active becomes false.
                        Coupon(
                            code = it.optString("code"),
                            type = it.optString("type"),
                            value = it.optDouble("value", 0.0),
                            minTotal = it.optDouble("minTotal", 0.0),
                            maxUses = it.optInt("maxUses"),
                            usedCount = it.optInt("usedCount"),
                            expiresAt = it.optLong("expiresAt"),
                            active = it.optBoolean("active")
                        )
                    }
                }
            } catch (e: Exception) {
                emptyList()
            }
        }

    /** Crea un cupón. */
    suspend fun createCoupon(
        artisanId: String,
        code: String,
        type: String,
        value: Double,
        minTotal: Double,
        maxUses: Int,
        expiresAt: Long
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/coupons", "POST")
            // JSONObject.put rejects NaN or infinite values, so such a value ends in the catch
            // block below.
            conn.outputStream.use {
                it.write(
                    JSONObject()
                        .put("artisanId", artisanId)
                        .put("code", code)
                        .put("type", type)
                        .put("value", value)
                        .put("minTotal", minTotal)
                        .put("maxUses", maxUses)
                        .put("expiresAt", expiresAt)
                        .toString()
                        .toByteArray()
                )
            }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo crear el cupón."))
        }
    }

}
