package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.PayoutInfo
import com.teldenor.marketplace.data.model.Wallet
import com.teldenor.marketplace.data.model.WalletEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection

class OrderApiDataSource(private val baseUrl: String) {

    // ─── Identity Verification ───

    suspend fun submitVerification(artisanId: String, idPhotoUrl: String, ciNumber: String): Result<Unit> = withContext(Dispatchers.IO) {
        // Any thrown exception is replaced by a fixed message and its cause is dropped.
        try {
            val conn = openConn("$baseUrl/artisan/verification", "POST")
            val json = JSONObject()
                .put("artisanId", artisanId)
                .put("idPhotoUrl", idPhotoUrl)
                .put("ciNumber", ciNumber).toString()
            conn.outputStream.use { it.write(json.toByteArray()) }
            // Both 200 and 201 count as success.
            if (conn.responseCode in listOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED))
                Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo enviar la verificación.")) }
    }

    /**
     * Non-200 replies, network errors and unparsable bodies all return "none", the same as a
     * missing "status".
     */
    suspend fun getVerificationStatus(artisanId: String): String = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/artisan/verification/$artisanId", "GET")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                JSONObject(conn.inputStream.bufferedReader().readText()).optString("status", "none")
            } else "none"
        } catch (e: Exception) { "none" }
    }

    // ─── Payout Info ───

    suspend fun getPayoutInfo(artisanId: String): PayoutInfo = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/artisan/payout/$artisanId", "GET")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val json = JSONObject(conn.inputStream.bufferedReader().readText())
                // Missing fields become empty strings, and any failure returns a default
                // PayoutInfo, so callers cannot tell an error from unset data.
                PayoutInfo(
                    method = json.optString("method"),
                    qrUrl = json.optString("qrUrl"),
                    phone = json.optString("phone"),
                    holder = json.optString("holder"),
                    note = json.optString("note")
                )
            } else PayoutInfo()
        } catch (e: Exception) { PayoutInfo() }
    }

    // ─── Wallet ───

    suspend fun getWallet(artisanId: String): Result<Wallet> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/wallet/$artisanId", "GET")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val obj = JSONObject(conn.inputStream.bufferedReader().readText())
                // A missing "entries" array yields an empty entry list, not a failure.
                val arr = obj.optJSONArray("entries") ?: JSONArray()
                val entries = (0 until arr.length()).map { i ->
                    val e = arr.getJSONObject(i)
                    WalletEntry(
                        type = e.optString("type"),
                        amount = e.optDouble("amount", 0.0),
                        note = e.optString("note"),
                        createdAt = e.optLong("createdAt")
                    )
                }
                Result.success(
                    Wallet(
                        balance = obj.optDouble("balance", 0.0),
                        minCashout = obj.optInt("minCashout", 50),
                        debtThreshold = obj.optInt("debtThreshold", 100),
                        blocked = obj.optBoolean("blocked", false),
                        pendingEscrow = obj.optDouble("pendingEscrow", 0.0),
                        pendingCashout = obj.optJSONObject("pendingCashout")?.optDouble("amount"),
                        entries = entries
                    )
                )
            } else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo cargar la billetera.")) }
    }

}
