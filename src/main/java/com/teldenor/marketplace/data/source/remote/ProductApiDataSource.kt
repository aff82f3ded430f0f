/*
 * Talks to the marketplace REST API over plain HttpURLConnection and turns JSON replies into
 * Product and Artisan objects. Every public call builds a URL from baseUrl, gets a configured
 * connection from openConn, and parses the body through toProduct, or returns a default or
 * failure. Most one-shot calls switch to Dispatchers.IO themselves, while the two polling flows
 * get it from flowOn. The only state shared between calls is the OfflineCache: getProductsPage
 * writes the unfiltered first page under "home_feed", and getCachedHomeFeed reads it back.
 */
package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.Artisan
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.util.OfflineCache
import java.net.HttpURLConnection
import java.net.URL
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
 * The class holds no per-request state, so separate calls can run at the same time. Each call
 * opens and handles its own connection.
 */
class ProductApiDataSource @Inject constructor(
    private val cache: OfflineCache,
) {
    /**
     * Every endpoint path in the class is appended to this value, so changing it moves all
     * requests together.
     */
    val baseUrl = "https://marketplace.example/api"

    // Polling cada 8s
    private val pollIntervalMs = 8_000L

    /**
     * The loop has no exit of its own and ends only when the collector cancels, which delay lets
     * happen between polls. Because fetchList turns every error into an empty list, a failed poll
     * emits an empty list instead of ending the flow.
     */
    fun observeProducts(): Flow<List<Product>> = flow {
        while (true) {
            emit(fetchList("$baseUrl/products"))
            delay(pollIntervalMs)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * artisanId goes into the path without URL-encoding.
     */
    fun observeProductsByArtisan(artisanId: String): Flow<List<Product>> = flow {
        while (true) {
            emit(fetchList("$baseUrl/products/artisan/$artisanId"))
            delay(pollIntervalMs)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Paged search where each filter is sent only when set. For example, limit=20, offset=40 and
     * query="mesa roja" give "?limit=20&offset=40&q=mesa+roja", because URLEncoder encodes spaces
     * as '+'. sort is appended without encoding.
     */
    suspend fun getProductsPage(
        limit: Int,
        offset: Int,
        query: String? = null,
        category: String? = null,
        region: String? = null,
        minPrice: Int? = null,
        maxPrice: Int? = null,
        sort: String? = null,
        hashtag: String? = null,
        lat: Double? = null,
        lng: Double? = null,
        radiusKm: Int? = null,
    ): Result<List<Product>> = withContext(Dispatchers.IO) {
        try {
            val params = buildString {
                append("?limit=$limit&offset=$offset")
                if (!query.isNullOrBlank()) append("&q=${java.net.URLEncoder.encode(query, "UTF-8")}")
                if (!category.isNullOrBlank()) append("&category=${java.net.URLEncoder.encode(category, "UTF-8")}")
                if (!hashtag.isNullOrBlank()) append("&hashtag=${java.net.URLEncoder.encode(hashtag, "UTF-8")}")
                if (!region.isNullOrBlank()) append("&region=${java.net.URLEncoder.encode(region, "UTF-8")}")
                if (minPrice != null) append("&minPrice=$minPrice")
                if (maxPrice != null) append("&maxPrice=$maxPrice")
                if (!sort.isNullOrBlank()) append("&sort=$sort")
                // Coordinates are sent only as a pair, and radius is sent only when both are
                // present. A lone lat or lng adds nothing to the query.
                if (lat != null && lng != null) {
                    append("&lat=$lat&lng=$lng")
                    if (radiusKm != null) append("&radius=$radiusKm")
                }
            }
            val conn = openConn("$baseUrl/products$params", "GET")
            // A non-200 status becomes a failure that carries the code, and the connection is
            // closed before returning.
            if (conn.responseCode != 200) return@withContext Result.failure<List<Product>>(Exception("Error ${conn.responseCode}")).also { conn.disconnect() }
            val raw = conn.inputStream.bufferedReader().readText()
            val arr = JSONArray(raw)
            // Only the unfiltered first page counts as the home feed. Checking lat alone is enough
            // here, because lng without lat adds no parameter above.
            if (offset == 0 && query.isNullOrBlank() && category.isNullOrBlank() && hashtag.isNullOrBlank() &&
                region.isNullOrBlank() && minPrice == null && maxPrice == null && sort.isNullOrBlank() && lat == null
            ) {
                // The raw text is cached only after it has parsed as a valid array.
                cache.save("home_feed", raw)
            }
            // Product parsing happens after the cache write, so a failure inside toProduct still
            // leaves the new raw text cached.
            val list = (0 until arr.length()).map { toProduct(arr.getJSONObject(it)) }
            Result.success(list)
        } catch (e: Exception) {
            // Network, HTTP-parsing and JSON errors all collapse into this one user-facing
            // message, and the cause is dropped.
            Result.failure(Exception("No se pudieron cargar los productos."))
        }
    }

    /**
     * Returns null both when nothing was ever cached and when the stored text no longer parses, so
     * callers cannot tell these two cases apart.
     */
    suspend fun getCachedHomeFeed(): List<Product>? = withContext(Dispatchers.IO) {
        val raw = cache.load("home_feed") ?: return@withContext null
        try {
            val arr = JSONArray(raw)
            (0 until arr.length()).map { toProduct(arr.getJSONObject(it)) }
        } catch (_: Exception) { null }
    }

    /**
     * Keeps only the "tag" field of each element. optString yields an empty string for a missing
     * tag, and the filter then removes it. A server error and a real lack of hashtags both produce
     * an empty list.
     */
    suspend fun getPopularHashtags(limit: Int = 20): List<String> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/products/hashtags/popular?limit=$limit", "GET")
            if (conn.responseCode != 200) return@withContext emptyList<String>().also { conn.disconnect() }
            val arr = JSONArray(conn.inputStream.bufferedReader().readText())
            (0 until arr.length()).map { arr.getJSONObject(it).optString("tag") }.filter { it.isNotBlank() }
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Works like getPopularHashtags, but the typed prefix is URL-encoded first. An empty or failed
     * reply gives an empty list.
     */
    suspend fun suggestHashtags(q: String, limit: Int = 8): List<String> = withContext(Dispatchers.IO) {
        try {
            val enc = java.net.URLEncoder.encode(q, "UTF-8")
            val conn = openConn("$baseUrl/products/hashtags/suggest?q=$enc&limit=$limit", "GET")
            if (conn.responseCode != 200) return@withContext emptyList<String>().also { conn.disconnect() }
            val arr = JSONArray(conn.inputStream.bufferedReader().readText())
            (0 until arr.length()).map { arr.getJSONObject(it).optString("tag") }.filter { it.isNotBlank() }
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Writing the "{}" body and then reading responseCode is what actually sends the request.
     * Every error is swallowed, so a lost view count is never reported.
     */
    suspend fun registerView(productId: String) = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/products/$productId/view", "POST")
            conn.outputStream.use { it.write("{}".toByteArray()) }
            conn.responseCode // consumir respuesta
            conn.disconnect()
        } catch (_: Exception) { /* silencioso */ }
    }

    /**
     * The comment key is left out when the text is blank. Both 200 and 201 count as success.
     */
    suspend fun reportProduct(productId: String, reason: String, comment: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/products/$productId/report", "POST")
            conn.outputStream.use {
                it.write(JSONObject().apply {
                    put("reason", reason)
                    if (comment.isNotBlank()) put("comment", comment)
                }.toString().toByteArray())
            }
            val code = conn.responseCode
            if (code in 200..201) Result.success(Unit) else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo enviar el reporte."))
        }
    }

    /**
     * Returns null for a missing product, a server error and a network error alike. Use
     * getProductByIdResult when those cases must be told apart.
     */
    suspend fun getProductById(id: String): Product? = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/products/$id", "GET")
            if (conn.responseCode == 200) toProduct(JSONObject(conn.inputStream.bufferedReader().readText()))
            else { conn.disconnect(); null }
        } catch (_: Exception) { null }
    }

    // Variante que distingue un producto inexistente (404 → null) de un
    // fallo de red/servidor.
    suspend fun getProductByIdResult(id: String): Result<Product?> = withContext(Dispatchers.IO) {
        // Unlike the other calls, exceptions here are passed through as they are instead of being
        // replaced with a generic message.
        try {
            val conn = openConn("$baseUrl/products/$id", "GET")
            when (conn.responseCode) {
                200 -> Result.success(toProduct(JSONObject(conn.inputStream.bufferedReader().readText())))
                404 -> { conn.disconnect(); Result.success(null) }
                else -> Result.failure<Product?>(Exception("HTTP ${conn.responseCode}")).also { conn.disconnect() }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * On a non-2xx status, the message comes from the server's error body through errorMessage. A
     * thrown exception gets the fixed connectivity message instead.
     */
    suspend fun saveProduct(product: Product): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/products", "POST")
            conn.outputStream.use { it.write(toJson(product).toString().toByteArray()) }
            val code = conn.responseCode
            if (code in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo publicar. Verificá tu conexión."))
        }
    }

    /**
     * Only 200 counts as success here. Any other status, 204 included, becomes a failure.
     */
    suspend fun deleteProduct(productId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/products/$productId", "DELETE")
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure<Unit>(Exception("Error ${conn.responseCode}")).also { conn.disconnect() }
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo eliminar el producto."))
        }
    }

    /**
     * This is a blocking, non-suspend call. It runs on the IO dispatcher only because the polling
     * flows that call it apply flowOn. Any failure yields an empty list.
     */
    private fun fetchList(url: String): List<Product> = try {
        val conn = openConn(url, "GET")
        if (conn.responseCode == 200) {
            val body = conn.inputStream.bufferedReader().use { it.readText() }
            val arr = JSONArray(body)
            (0 until arr.length()).map { toProduct(arr.getJSONObject(it)) }
        } else emptyList<Product>().also { conn.disconnect() }
    } catch (_: Exception) {
        emptyList()
    }

    /**
     * The connection is configured here but not yet opened. The request goes out on the first call
     * to outputStream or responseCode. Each of the connect and read timeouts is 10 seconds.
     */
    fun openConn(url: String, method: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        // doOutput must be set before outputStream is touched. Callers write bodies only for POST.
        if (method == "POST" || method == "PUT") conn.doOutput = true
        AuthToken.attach(conn)
        return conn
    }

    /**
     * Reads {"error": "..."} from the error body. For example, a 400 reply with {"error":"x"}
     * gives "x". If errorStream is null, or the body is not JSON or has no such key, the result
     * falls back to a message such as "Error del servidor (500)".
     */
    private fun errorMessage(conn: HttpURLConnection): String =
        runCatching {
            org.json.JSONObject(conn.errorStream.bufferedReader().readText())
                .getString("error")
        }.getOrDefault("Error del servidor (${conn.responseCode})")

    /**
     * Parsing is lenient: missing strings become "", missing numbers become 0 or 0.0, and missing
     * lists become empty. Only variantOptions drops blank entries; hashtags and the other lists
     * keep them.
     */
    private fun toProduct(json: JSONObject): Product {
        val aiJson = json.optJSONObject("artisan")
        val additionalImages = json.optJSONArray("additionalImages")?.let { arr ->
            (0 until arr.length()).map { arr.optString(it) }
        } ?: emptyList()
        return Product(
            id = json.optString("id"),
            name = json.optString("name"),
            category = json.optString("category"),
            hashtags = json.optJSONArray("hashtags")?.let { arr ->
                (0 until arr.length()).map { arr.optString(it) }
            } ?: emptyList(),
            city = json.optString("city"),
            zona = json.optString("zona"),
            deliveryOptions = json.optJSONArray("deliveryOptions")?.let { arr ->
                (0 until arr.length()).map { arr.optString(it) }
            } ?: emptyList(),
            collection = json.optString("collection"),
            variantLabel = json.optString("variantLabel"),
            variantOptions = json.optJSONArray("variantOptions")?.let { arr ->
                (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
            } ?: emptyList(),
            variantMatrix = json.optString("variantMatrix"),
            lat = json.optDouble("lat", 0.0),
            lng = json.optDouble("lng", 0.0),
            mapsLink = json.optString("mapsLink"),
            priceBs = json.optInt("priceBs"),
            imageUrl = json.optString("imageUrl"),
            isFeatured = json.optBoolean("isFeatured"),
            additionalImages = additionalImages,
            description = json.optString("description"),
            rating = json.optDouble("rating", 0.0),
            reviewCount = json.optInt("reviewCount"),
            stock = json.optInt("stock"),
            salesCount = json.optInt("salesCount"),
            favoritesCount = json.optInt("favoritesCount"),
            views = json.optInt("views"),
            artisanPaused = json.optBoolean("artisanPaused"),
            distanceKm = if (json.has("distanceKm") && !json.isNull("distanceKm")) {
                // Both the has and isNull checks are needed so that an absent or JSON-null
                // distance maps to null rather than NaN.
                json.optDouble("distanceKm")
            } else null,
            artisan = aiJson?.let {
                // artisan is null only when the reply has no "artisan" object. If the object
                // exists but is empty, an Artisan with default values is built.
                Artisan(
                    id = it.optString("id"),
                    name = it.optString("name"),
                    city = it.optString("city"),
                    photoUrl = it.optString("photoUrl"),
                    verified = it.optBoolean("verified"),
                    salesTotal = it.optInt("salesTotal"),
                    reviewsTotal = it.optInt("reviewsTotal"),
                    ratingAvg = it.optDouble("ratingAvg", 0.0)
                )
            }
        )
    }

    /**
     * The payload sent to saveProduct holds only the editable fields. Counters such as salesCount,
     * views and favoritesCount, plus artisanPaused and distanceKm, are not sent.
     */
    private fun toJson(p: Product): JSONObject = JSONObject().apply {
        put("id", p.id)
        put("name", p.name)
        put("category", p.category)
        put("hashtags", JSONArray(p.hashtags))
        put("city", p.city)
        put("zona", p.zona)
        put("deliveryOptions", JSONArray(p.deliveryOptions))
        put("collection", p.collection)
        put("variantLabel", p.variantLabel)
        put("variantOptions", JSONArray(p.variantOptions))
        put("variantMatrix", p.variantMatrix)
        put("lat", p.lat)
        put("lng", p.lng)
        put("mapsLink", p.mapsLink)
        put("priceBs", p.priceBs)
        put("imageUrl", p.imageUrl)
        put("additionalImages", JSONArray(p.additionalImages))
        put("description", p.description)
        put("isFeatured", p.isFeatured)
        put("stock", p.stock)
        put("rating", p.rating)
        put("reviewCount", p.reviewCount)
        // An artisan object is always sent, with empty strings when the product has no artisan.
        // Only the four identity fields are included, without the rating or sales totals.
        put("artisan", JSONObject().apply {
            put("id", p.artisan?.id ?: "")
            put("name", p.artisan?.name ?: "")
            put("city", p.artisan?.city ?: "")
            put("photoUrl", p.artisan?.photoUrl ?: "")
        })
    }
}
