package com.teldenor.marketplace.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONArray
import org.json.JSONObject

/**
 * Favoritos del usuario vía la API REST.
 *
 *   - [observeFavorites]: Flow<Set<String>> de ids de productos.
 *   - [toggleFavorite]:   agrega/quita y devuelve el nuevo estado.
 *   - [isFavorite]:       consulta puntual.
 *
 * Se mantiene un StateFlow "cache" y un polling cada [pollIntervalMs] que lo
 * refresca contra el servidor; el Flow emite ese cache. Al togglear se
 * actualiza el cache al instante y se persiste en el fondo.
 */
@Singleton
class FavoritesApiDataSource @Inject constructor(
    private val auth: FirebaseAuth
) {
    private val baseUrl = "https://shop-backend.example/api/favorites"
    private val pollIntervalMs = 6_000L
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Cache en memoria de los favoritos del usuario actual. El polling y los
    // toggles escriben acá; el Flow de la UI lo observa.
    private val cache = MutableStateFlow<Set<String>>(emptySet())

    fun observeFavorites(): Flow<Set<String>> = callbackFlow {
        // The cache is a StateFlow, so this collector gets the current set at once and skips
        // consecutive equal sets.
        val emitJob = launch { cache.collect { trySend(it) } }
        val pollJob = launch {
            while (true) {
                // The uid is read on every pass, so signing in or out between polls is picked up;
                // while signed out the cache keeps its last value.
                val uid = auth.currentUser?.uid
                if (uid != null) {
                    // Replaces the whole cache with the server's set, so a local toggle not yet
                    // persisted is overwritten here.
                    fetchFavoritesOrNull(uid)?.let { cache.value = it }
                }
                delay(pollIntervalMs)
            }
        }
        // Both jobs are children of this producer, so polling stops once the collector goes away.
        awaitClose { emitJob.cancel(); pollJob.cancel() }
    }.flowOn(Dispatchers.IO)

    fun toggleFavorite(productId: String, isCurrentlyFavorite: Boolean): Result<Boolean> {
        val uid = auth.currentUser?.uid ?: return Result.failure(Exception("Iniciá sesión para guardar favoritos"))
        // Actualiza el cache al instante; la persistencia va en segundo plano.
        cache.value = if (isCurrentlyFavorite) cache.value - productId else cache.value + productId
        // Runs on the class scope, so it outlives the caller; the SupervisorJob keeps one failed
        // request from cancelling others.
        scope.launch {
            try {
                if (isCurrentlyFavorite) {
                    // Reading responseCode is what sends the request.
                    openConn("$baseUrl/${enc(uid)}/${enc(productId)}", "DELETE").responseCode
                } else {
                    val conn = openConn(baseUrl, "POST")
                    val body = JSONObject().put("userId", uid).put("productId", productId).toString()
                    conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                    conn.responseCode
                }
            } catch (_: Exception) { /* el siguiente poll corrige el estado */ }
        }
        // Reports the expected new state without waiting for the server.
        return Result.success(!isCurrentlyFavorite)
    }

    /**
     * Always queries the server and ignores the cache.
     */
    suspend fun isFavorite(productId: String): Boolean = withContext(Dispatchers.IO) {
        val uid = auth.currentUser?.uid ?: return@withContext false
        fetchFavorites(uid).contains(productId)
    }

    private fun fetchFavorites(uid: String): Set<String> = fetchFavoritesOrNull(uid) ?: emptySet()

    private fun fetchFavoritesOrNull(uid: String): Set<String>? = try {
        val conn = openConn("$baseUrl/${enc(uid)}", "GET")
        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            val arr = JSONArray(conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() })
            buildSet {
                for (i in 0 until arr.length()) add(arr.optString(i))
            }
        } else null
    } catch (_: Exception) { null }

    /**
     * Form encoding, e.g. "a b/c" becomes "a+b%2Fc".
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun openConn(url: String, method: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        // Only POST and PUT write a body, and the body can only be written when doOutput is set.
        if (method == "POST" || method == "PUT") conn.doOutput = true
        AuthToken.attach(conn)
        return conn
    }
}
