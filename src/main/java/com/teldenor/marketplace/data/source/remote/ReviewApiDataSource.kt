/*
 * Reads and writes product reviews over HTTP using JSON bodies. observeReviews polls one product's
 * review list in an endless loop on the IO dispatcher, and each poll goes through fetchReviews,
 * which turns any non-200 reply or thrown error into an empty list. writeReview posts a single
 * review as a JSON object and wraps the outcome in a Result. Both paths open their connections
 * through openConn, which sets JSON headers and 10-second timeouts and enables output for POST and
 * PUT.
 */
package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.Review
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reseñas vía polling HTTP contra la API del backend (/api/reviews).
 */
class ReviewApiDataSource @Inject constructor() {

    private val baseUrl = "https://marketplace.example/api/reviews"
    /**
     * The first fetch runs at once, and each later one waits 8,000 ms after the previous emit
     * returns.
     */
    private val pollIntervalMs = 8_000L

    fun observeReviews(productId: String): Flow<List<Review>> = flow {
        // The loop never exits on its own and ends only when collection is cancelled; since
        // fetchReviews swallows errors, an outage shows up as an empty list rather than ending the
        // flow.
        while (true) {
            emit(fetchReviews("$baseUrl/product/${enc(productId)}"))
            delay(pollIntervalMs)
        }
    }.flowOn(Dispatchers.IO)

    suspend fun writeReview(review: Review): Result<Unit> =
        withContext(Dispatchers.IO) {
        try {
            val conn = openConn(baseUrl, "POST")
            val body = JSONObject().apply {
                put("productId", review.productId)
                put("userId",    review.userId)
                put("userName",  review.userName)
                put("rating",    review.rating)
                put("comment",   review.comment)
                put("createdAt", review.createdAt)
            }.toString()
            conn.outputStream.use { it.write(body.toByteArray()) }
            // Both 200 OK and 201 Created count as success, and any other code becomes a failure
            // that carries that code.
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (_: Exception) {
            // Any thrown exception, such as a timeout or an unreachable host, is replaced by one
            // fixed message, so callers see the same text for every network error.
            Result.failure(Exception("No se pudo enviar la reseña."))
        }
    }

    private fun fetchReviews(url: String): List<Review> = try {
        val conn = openConn(url, "GET")
        try {
            if (conn.responseCode == 200)
                JSONArray(conn.inputStream.bufferedReader().use { it.readText() }).let { arr ->
                    (0 until arr.length()).map { toReview(arr.getJSONObject(it)) }
                }
            else emptyList()
        } finally {
            conn.disconnect()
        }
    } catch (_: Exception) { emptyList() }

    /**
     * Encodes the id as form data so characters such as '/' cannot change the path; a space
     * becomes '+'.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun openConn(url: String, method: String) =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept",       "application/json")
            connectTimeout = 10_000
            readTimeout    = 10_000
            // HttpURLConnection will not hand out an output stream unless doOutput is set, and
            // writeReview needs that stream for its body.
            if (method == "POST" || method == "PUT") doOutput = true
            AuthToken.attach(this)
        }

    /**
     * Missing keys fall back to the opt defaults of empty strings, rating 0, createdAt 0L and
     * verified false, so a partial object still yields a Review.
     */
    private fun toReview(json: JSONObject) = Review(
        id        = json.optString("id"),
        productId = json.optString("productId"),
        userId    = json.optString("userId"),
        userName  = json.optString("userName"),
        rating    = json.optInt("rating"),
        comment   = json.optString("comment"),
        createdAt = json.optLong("createdAt"),
        verified  = json.optBoolean("verified"),
    )
}
