// Stand-in for the app's REST backends, which cannot be had here: chat-backend.example,
// marketplace.example, api.marketplace.example, shop-backend.example, notifications-api.example,
// media.example, push-backend.example and router.project-osrm.org. One HTTPS server on
// 127.0.0.1:443 answers for all of them, told apart by the Host header; stubs/backend/hosts points
// those names at 127.0.0.1 and the build's trust store trusts the server's self-signed certificate.
// Its state lives in memory, seeded from stubs/backend/seed.json (State.kt), and every answer is
// computed from that state. It runs outside Robolectric's sandbox: the test JVM starts it through
// the JUnit listener backend.BackendRunListener, and the start command calls start().
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Base64
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BackendServer {
    private const val PASSWORD = "artesanal"
    private var server: HttpsServer? = null
    private var state = State(seed())
    private val lock = Any()

    /** While true every call is answered 503, as when the backend is down. */
    @Volatile @JvmStatic var down = false

    /** Listens on 127.0.0.1:443 with TLS; waits while another JVM's server holds the port. */
    @JvmStatic fun start() = synchronized(this) {
        if (server != null) return@synchronized
        val ks = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("backend.keyStore", "target/backend/server.p12")).use { ks.load(it, PASSWORD.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance("SunX509").apply { init(ks, PASSWORD.toCharArray()) }
        val tls = SSLContext.getInstance("TLS", "SunJSSE").apply { init(kmf.keyManagers, null, null) }
        val deadline = System.currentTimeMillis() + 1_200_000
        var s: HttpsServer? = null
        while (s == null) s = try { HttpsServer.create(InetSocketAddress(System.getProperty("backend.address", "127.0.0.1"), 443), 50) } catch (e: BindException) {
            if (System.currentTimeMillis() > deadline) throw e
            Thread.sleep(500); null
        }
        s.httpsConfigurator = HttpsConfigurator(tls)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        // One call through the setting (hosts file, trust store) checks it, and sets up the JDK's TLS
        // classes before Robolectric puts Conscrypt first among the security providers.
        (URL("https://api.marketplace.example/api/payment/info").openConnection() as HttpsURLConnection).run {
            check(responseCode == 200) { "backend stand-in: $responseCode" }
            disconnect()
        }
    }

    @JvmStatic fun stop() = synchronized(this) {
        server?.stop(0)
        server = null
    }

    /** Back to the seed; [patch] (JSON) is merged into the seed first, objects key by key. */
    @JvmStatic fun reset(patch: String) = synchronized(lock) {
        down = false
        state = State(merge(seed(), JSONObject(patch)))
    }

    /** The whole state as JSON, for tests that check what reached the backend. */
    @JvmStatic fun snapshot(): String = synchronized(lock) { state.snapshot().toString() }

    private fun seed() = JSONObject(BackendServer::class.java.getResource("/backend/seed.json")!!.readText())

    private fun merge(base: JSONObject, patch: JSONObject): JSONObject {
        for (k in patch.keys()) {
            val b = base.opt(k); val p = patch.get(k)
            base.put(k, if (b is JSONObject && p is JSONObject) merge(b, p) else p)
        }
        return base
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            if (down) throw Fail(503, "Servicio no disponible.")
            val r = Req(ex)
            when (val out = synchronized(lock) { route(r, state) }) {
                null -> throw Fail(404, "Ruta no encontrada.")
                is Reply -> out
                else -> Reply(200, out)
            }
        } catch (f: Fail) {
            Reply(f.code, JSONObject().put("error", f.message))
        } catch (e: JSONException) {
            Reply(400, JSONObject().put("error", "Solicitud inválida."))
        } catch (e: Exception) {
            Reply(500, JSONObject().put("error", "Error interno: $e"))
        }
        val (type, bytes) = when (val b = reply.body) {
            is Raw -> b.type to b.bytes
            else -> "application/json; charset=utf-8" to b.toString().toByteArray()
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(reply.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(r: Req, s: State): Any? = when (r.host) {
        "marketplace.example" -> marketplace(r, s)
        "api.marketplace.example" -> orders(r, s)
        "chat-backend.example" -> chats(r, s)
        "shop-backend.example" -> favorites(r, s)
        "notifications-api.example" -> notifications(r, s)
        "media.example" -> media(r, s)
        "push-backend.example" -> tokens(r, s)
        "router.project-osrm.org" -> osrm(r)
        else -> null
    }
}

internal class Fail(val code: Int, message: String) : Exception(message)

internal class Reply(val code: Int, val body: Any)

internal class Raw(val type: String, val bytes: ByteArray)

internal fun created(body: Any = OK) = Reply(201, body)

internal val OK get() = JSONObject().put("ok", true)

/** One call: method, decoded path segments, query, JSON body and the caller named by its token. */
internal class Req(private val ex: HttpExchange) {
    val host: String = ex.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
    val method: String = ex.requestMethod
    val path: List<String> = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { dec(it) }
    val query: Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=')) }
    val bytes: ByteArray by lazy { ex.requestBody.readBytes() }
    val body: JSONObject by lazy { if (bytes.isEmpty()) JSONObject() else JSONObject(String(bytes)) }
    val contentType: String get() = ex.requestHeaders.getFirst("Content-Type") ?: "application/octet-stream"

    /** The "sub" claim of the unsigned JWT that the Firebase Auth stand-in hands out, while unexpired. */
    val caller: String? = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.split('.')?.getOrNull(1)
        ?.let { runCatching { JSONObject(String(Base64.getUrlDecoder().decode(it))) }.getOrNull() }
        ?.takeIf { it.optLong("exp") * 1000 > System.currentTimeMillis() }?.optString("sub")?.takeIf { it.isNotEmpty() }

    val uid: String get() = caller ?: throw Fail(401, "Iniciá sesión para continuar.")

    /** The caller must be [userId]. */
    fun self(userId: String) = uid.also { if (it != userId) throw Fail(403, "No tenés permiso para esto.") }

    var args: List<String> = emptyList()
        private set

    /** Matches "api/products/ * /view"-style patterns ('*' = one segment, kept in [args]). */
    fun on(m: String, pattern: String): Boolean {
        val p = pattern.split('/')
        val match = m == method && p.size == path.size && p.indices.all { p[it] == "*" || p[it] == path[it] }
        args = if (match) p.indices.filter { p[it] == "*" }.map { path[it] } else emptyList()
        return match
    }

    fun str(key: String): String = body.optString(key).trim()

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")
}

internal fun JSONArray?.objs(): List<JSONObject> = if (this == null) emptyList() else List(length()) { getJSONObject(it) }

internal fun JSONArray?.strs(): List<String> = if (this == null) emptyList() else List(length()) { getString(it) }

internal fun copy(o: JSONObject) = JSONObject(o.toString())
