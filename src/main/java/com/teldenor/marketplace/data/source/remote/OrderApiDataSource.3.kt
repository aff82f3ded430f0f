package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.PayoutInfo
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class OrderApiDataSource(private val baseUrl: String) {

    /**
     * Runs on Dispatchers.IO because the connection blocks; request errors come back as a
     * Result.failure instead of being thrown.
     */
    suspend fun submitPaymentProof(orderId: String, proofUrl: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders/$orderId/payment-proof", "PUT")
                conn.outputStream.use { it.write(JSONObject().put("proofUrl", proofUrl).toString().toByteArray(Charsets.UTF_8)) }
                // Only 200 counts as success here. Any other status becomes a failure carrying the
                // code, while thrown exceptions are replaced by a fixed message that drops their
                // cause.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) { Result.failure(Exception("No se pudo enviar el comprobante.")) }
        }

    suspend fun openDispute(orderId: String, reason: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders/$orderId/dispute", "POST")
                conn.outputStream.use { it.write(JSONObject().put("reason", reason).toString().toByteArray(Charsets.UTF_8)) }
                // Both 201 and 200 count as success here, unlike the proof upload, which accepts
                // only 200.
                if (conn.responseCode == HttpURLConnection.HTTP_CREATED ||
                    conn.responseCode == HttpURLConnection.HTTP_OK) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) { Result.failure(Exception("No se pudo enviar el reclamo.")) }
        }

    suspend fun savePayoutInfo(artisanId: String, payout: PayoutInfo): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/artisan/payout", "POST")
                // In org.json, putting a null value removes the key, so any null payout field is
                // left out of the body instead of being sent as null.
                conn.outputStream.use { it.write(JSONObject()
                    .put("artisanId", artisanId)
                    .put("method",    payout.method)
                    .put("qrUrl",     payout.qrUrl)
                    .put("phone",     payout.phone)
                    .put("holder",    payout.holder)
                    .put("note",      payout.note)
                    .toString().toByteArray(Charsets.UTF_8)) }
                if (conn.responseCode == HttpURLConnection.HTTP_CREATED ||
                    conn.responseCode == HttpURLConnection.HTTP_OK) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) { Result.failure(Exception("No se pudieron guardar los datos de cobro.")) }
        }

}
