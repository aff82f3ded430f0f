/*
 * Fetches nearby-business listings, business detail pages and search results from a JSON HTTP API,
 * and reads a remote on/off flag for the feature. Each public call opens a GET connection through
 * openConn, reads the whole body when the status is 200, and maps JSON objects into model classes
 * through toBusiness and absUrl. Every network call runs on Dispatchers.IO and returns a Result,
 * so callers never see an exception. isEnabled is the only method that touches OfflineCache: it
 * saves the flag after a successful fetch and falls back to the saved flag on any failure.
 */
package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.CercaBusiness
import com.teldenor.marketplace.data.model.CercaBusinessDetail
import com.teldenor.marketplace.data.model.CercaCatalogItem
import com.teldenor.marketplace.data.model.CercaSearchItem
import com.teldenor.marketplace.data.model.CercaSearchProduct
import com.teldenor.marketplace.data.model.CercaSearchResults
import com.teldenor.marketplace.data.model.CercaSection
import com.teldenor.marketplace.util.OfflineCache
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * API REST liviana (sin SDK) que consume el endpoint `/api/cerca`,
 * envuelto en withContext(Dispatchers.IO) (HttpURLConnection bloquea).
 */
class CercaApiDataSource @Inject constructor(
    private val cache: OfflineCache,
) {
    /**
     * Base for every endpoint path below; absUrl builds media URLs from the same host separately,
     * so changing one does not change the other.
     */
    private val baseUrl = "https://media.example/api/cerca"

    /** Consulta /config y guarda la bandera; ante error HTTP o de red usa la última conocida. */
    suspend fun isEnabled(): Boolean = withContext(Dispatchers.IO) {
        try {
            // Nothing is sent until responseCode is read, so the request properties from openConn
            // are all in place before the request goes out.
            val conn = openConn("$baseUrl/config")
            try {
                if (conn.responseCode == 200) {
                    val root = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                    // A 200 response without an "enabled" field counts as enabled.
                    val enabled = root.optBoolean("enabled", true)
                    // Stored as "1"/"0" because cachedEnabled only treats the exact string "0" as
                    // disabled.
                    cache.save(CERCA_ENABLED_KEY, if (enabled) "1" else "0")
                    return@withContext enabled
                }
            } finally {
                // Runs on every path, including the early return above, so the connection is
                // released before any fallback.
                conn.disconnect()
            }
            // Reached only when the status was not 200, so a server error also falls back to the
            // saved value.
            cachedEnabled()
        } catch (_: Exception) {
            // Also covers a malformed body, because the JSONObject parse throws inside this try.
            cachedEnabled()
        }
    }

    /** Última bandera conocida; sin caché previa → habilitado (permisivo). */
    private suspend fun cachedEnabled(): Boolean =
        cache.load(CERCA_ENABLED_KEY) != "0"

    /**
     * Fails with "Error <code>" on a non-200 status, and with the generic connection message on
     * any thrown exception, including malformed JSON.
     */
    suspend fun getBusinesses(lat: Double?, lng: Double?, rubro: String): Result<List<CercaBusiness>> =
        withContext(Dispatchers.IO) {
            try {
                val params = buildList {
                    // Coordinates are sent only as a pair; if one is null, both are dropped. For
                    // example, lat -34.6 and lng -58.4 with a blank rubro give
                    // "?lat=-34.6&lng=-58.4", and both null with a blank rubro give no query
                    // string at all.
                    if (lat != null && lng != null) { add("lat=$lat"); add("lng=$lng") }
                    if (!rubro.isBlank()) add("rubro=$rubro")
                }.joinToString("&")
                // The "?" is added only when at least one parameter exists.
                val url = "$baseUrl/negocios" + if (params.isNotEmpty()) "?$params" else ""
                val conn = openConn(url)
                try {
                    if (conn.responseCode == 200) {
                        val root = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                        // A missing "businesses" array yields an empty successful list, not a
                        // failure.
                        val arr = root.optJSONArray("businesses") ?: JSONArray()
                        // If any element is not a JSON object, getJSONObject throws and the whole
                        // call fails with the connection message.
                        Result.success(List(arr.length()) { toBusiness(arr.getJSONObject(it)) })
                    } else Result.failure(Exception("Error ${conn.responseCode}"))
                } finally {
                    conn.disconnect()
                }
            } catch (_: Exception) {
                Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
        }

    /**
     * The response root is itself the business, so toBusiness reads it directly, and its
     * "sections" array holds the catalog.
     */
    suspend fun getBusinessDetail(rubro: String, slug: String): Result<CercaBusinessDetail> =
        withContext(Dispatchers.IO) {
            try {
                // rubro and slug go into the path as given, so the caller supplies them already in
                // path-safe form.
                val conn = openConn("$baseUrl/negocio/$rubro/$slug")
                try {
                    if (conn.responseCode == 200) {
                        val root = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                        val sectionsArr = root.optJSONArray("sections") ?: JSONArray()
                        Result.success(
                            CercaBusinessDetail(
                                business = toBusiness(root),
                                sections = List(sectionsArr.length()) { i ->
                                    val s = sectionsArr.getJSONObject(i)
                                    // A section without "items" becomes an empty list rather than
                                    // an error.
                                    val sItems = s.optJSONArray("items") ?: JSONArray()
                                    CercaSection(
                                        name = s.optString("name"),
                                        items = List(sItems.length()) { j ->
                                            val it = sItems.getJSONObject(j)
                                            // Absent numeric fields become 0.0 for price and 0 for
                                            // durationMin, and absent strings become "".
                                            CercaCatalogItem(
                                                name = it.optString("name"),
                                                description = it.optString("description"),
                                                price = it.optDouble("price", 0.0),
                                                photo = absUrl(it.optString("photo")),
                                                durationMin = it.optInt("durationMin", 0),
                                                priceUnit = it.optString("priceUnit"),
                                            )
                                        },
                                    )
                                },
                            )
                        )
                    } else Result.failure(Exception("No se pudo cargar el negocio"))
                } finally {
                    conn.disconnect()
                }
            } catch (_: Exception) {
                Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
        }

    /** Búsqueda (empresas + ítems + productos). */
    suspend fun search(query: String): Result<CercaSearchResults> = withContext(Dispatchers.IO) {
        try {
            // Encodes the query as form data, so a space becomes "+". For example, "pan casero" is
            // sent as "pan+casero".
            val q = URLEncoder.encode(query, "UTF-8")
            val conn = openConn("$baseUrl/buscar?q=$q")
            try {
                if (conn.responseCode == 200) {
                    val root = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                    // Each of the three arrays defaults to empty on its own, so a response with
                    // only "products" still succeeds.
                    val bizArr = root.optJSONArray("businesses") ?: JSONArray()
                    val itemsArr = root.optJSONArray("items") ?: JSONArray()
                    val prodArr = root.optJSONArray("products") ?: JSONArray()
                    return@withContext Result.success(
                        CercaSearchResults(
                            businesses = List(bizArr.length()) { toBusiness(bizArr.getJSONObject(it)) },
                            items = List(itemsArr.length()) { i ->
                                val o = itemsArr.getJSONObject(i)
                                CercaSearchItem(
                                    rubro = o.optString("rubro"),
                                    tenantSlug = o.optString("tenantSlug"),
                                    tenantName = o.optString("tenantName"),
                                    name = o.optString("name"),
                                    description = o.optString("description"),
                                    price = o.optDouble("price", 0.0),
                                    photo = absUrl(o.optString("photo")),
                                )
                            },
                            products = List(prodArr.length()) { i ->
                                val o = prodArr.getJSONObject(i)
                                // The photo goes through absUrl like the other images, so relative
                                // paths become absolute.
                                CercaSearchProduct(
                                    productId = o.optString("productId"),
                                    name = o.optString("name"),
                                    price = o.optDouble("price", 0.0),
                                    photo = absUrl(o.optString("photo")),
                                    sellerName = o.optString("sellerName"),
                                )
                            },
                        )
                    )
                } else Result.failure(Exception("Error en la búsqueda"))
            } finally {
                // The connection is closed before the Result leaves withContext, whichever branch
                // produced it.
                conn.disconnect()
            }
        } catch (_: Exception) {
            // A failed item mapping is also reported as a connection problem, because all
            // exceptions land here.
            Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
        }
    }

    /** Ruta relativa → URL absoluta contra el media server; vacío o ya-absoluta pasan tal cual. */
    private fun absUrl(path: String): String = when {
        // Blank input stays "", so the UI can check for an empty string instead of a broken URL.
        path.isBlank() -> ""
        path.startsWith("http") -> path
        else -> "https://media.example$path"
    }

    /**
     * Shared by all three fetch methods, so a field added here shows up in listings, detail and
     * search alike.
     */
    private fun toBusiness(o: JSONObject): CercaBusiness {
        // The rating is a nested object and may be absent; then ratingAvg is null and ratingCount
        // is 0.
        val rating = o.optJSONObject("rating")
        return CercaBusiness(
            rubro = o.optString("rubro"),
            rubroLabel = o.optString("rubroLabel"),
            slug = o.optString("slug"),
            name = o.optString("name"),
            tagline = o.optString("tagline"),
            description = o.optString("description"),
            logo = absUrl(o.optString("logo")),
            cover = absUrl(o.optString("cover")),
            color = o.optString("color"),
            whatsapp = o.optString("whatsapp"),
            address = o.optString("address"),
            hoursText = o.optString("hoursText"),
            lat = if (o.isNull("lat")) null else o.optDouble("lat"),
            lng = if (o.isNull("lng")) null else o.optDouble("lng"),
            ratingAvg = rating?.let { if (it.isNull("avg")) null else it.optDouble("avg") },
            ratingCount = rating?.optInt("count") ?: 0,
            url = o.optString("url"),
            verb = o.optString("verb"),
            distanceKm = if (o.isNull("distanceKm")) null else o.optDouble("distanceKm"),
            productsCount = o.optInt("productsCount", 0),
        )
    }

    /**
     * Each call returns a new, unconnected GET connection; the caller must read responseCode and
     * then disconnect.
     */
    private fun openConn(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            setRequestProperty("Accept", "application/json")
            // Both timeouts are 10 000 ms, so a stalled server makes the call fail after about 10
            // s per phase and take the catch branch.
            connectTimeout = 10_000
            readTimeout = 10_000
            // Called last, after method, header and timeouts are set, with the connection object
            // itself.
            AuthToken.attach(this)
        }

    /**
     * The key is public, so other code can read or clear the same cached flag.
     */
    companion object {
        /** Clave del caché de la bandera enabled. */
        const val CERCA_ENABLED_KEY = "cerca_enabled"
    }
}
