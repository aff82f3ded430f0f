// Stand-in for the smaller backends (see BackendServer.kt): shop-backend.example favorites
// (FavoritesApiDataSource), notifications-api.example (NotificationApiDataSource), media.example's
// Cerca directory (CercaApiDataSource) and uploads (the Firebase Storage stand-in),
// push-backend.example device tokens (PushManager) and the OSRM router (LiveTrackingViewModel),
// which answers with the straight line between the two points.
package backend

import org.json.JSONArray
import org.json.JSONObject

internal fun favorites(r: Req, s: State): Any? = with(s) {
    when {
        r.on("GET", "api/favorites/*") -> JSONArray(favorites[r.self(r.args[0])].orEmpty())
        r.on("POST", "api/favorites") -> {
            favorites.getOrPut(r.self(r.str("userId"))) { LinkedHashSet() } += product(r.str("productId")).getString("id")
            created()
        }
        r.on("DELETE", "api/favorites/*/*") -> {
            favorites[r.self(r.args[0])]?.remove(r.args[1])
            OK
        }
        else -> null
    }
}

internal fun notifications(r: Req, s: State): Any? = with(s) {
    when {
        r.on("GET", "api/notifications/*") -> JSONArray(notifications[r.self(r.args[0])].orEmpty().reversed())
        r.on("DELETE", "api/notifications/*/all") -> {
            notifications.remove(r.self(r.args[0]))
            OK
        }
        r.on("DELETE", "api/notifications/*/*") -> {
            if (notifications[r.self(r.args[0])]?.removeIf { it.getInt("id").toString() == r.args[1] } != true) throw Fail(404, "Notificación no encontrada.")
            OK
        }
        else -> null
    }
}

internal fun media(r: Req, s: State): Any? = with(s) {
    val lat = r.query["lat"]?.toDoubleOrNull()
    val lng = r.query["lng"]?.toDoubleOrNull()
    val all = cerca.getJSONArray("businesses").objs()
    /** A business as listed: no sections, its item count and, given a position, its distance. */
    fun business(b: JSONObject) = copy(b).apply {
        remove("sections")
        put("productsCount", b.optJSONArray("sections").objs().sumOf { it.optJSONArray("items")?.length() ?: 0 })
        put("distanceKm", if (lat != null && lng != null) round2(km(lat, lng, b.getDouble("lat"), b.getDouble("lng"))) else JSONObject.NULL)
    }
    val upload = r.path.drop(1).joinToString("/")
    when {
        r.on("GET", "api/cerca/config") -> JSONObject().put("enabled", cerca.optBoolean("enabled", true))
        r.on("GET", "api/cerca/negocios") -> JSONObject().put("businesses", JSONArray(
            all.filter { r.query["rubro"].isNullOrBlank() || it.getString("rubro") == r.query["rubro"] }.map(::business)
                .sortedBy { it.optDouble("distanceKm", 0.0) }
        ))
        r.on("GET", "api/cerca/negocio/*/*") -> all.firstOrNull { it.getString("rubro") == r.args[0] && it.getString("slug") == r.args[1] }
            ?.let { business(it).put("sections", it.getJSONArray("sections")) } ?: throw Fail(404, "Negocio no encontrado.")
        r.on("GET", "api/cerca/buscar") -> {
            val words = norm(r.query["q"].orEmpty()).split(' ').filter { it.isNotBlank() }
            fun hit(vararg texts: String) = words.isNotEmpty() && norm(texts.joinToString(" ")).let { t -> words.all { it in t } }
            JSONObject().put("businesses", JSONArray(all.filter { hit(it.getString("name"), it.s("tagline"), it.s("description")) }.map(::business)))
                .put("items", JSONArray(all.flatMap { b ->
                    b.getJSONArray("sections").objs().flatMap { it.getJSONArray("items").objs() }.filter { hit(it.getString("name"), it.s("description")) }.map {
                        JSONObject().put("rubro", b.getString("rubro")).put("tenantSlug", b.getString("slug")).put("tenantName", b.getString("name"))
                            .put("name", it.getString("name")).put("description", it.s("description")).put("price", it.getDouble("price")).put("photo", it.s("photo"))
                    }
                }))
                .put("products", JSONArray(products.values.filter { hit(it.getString("name"), it.optJSONArray("hashtags").strs().joinToString(" ")) }.map {
                    JSONObject().put("productId", it.getString("id")).put("name", it.getString("name")).put("price", it.getInt("priceBs").toDouble())
                        .put("photo", it.s("imageUrl")).put("sellerName", it.getJSONObject("artisan").s("name"))
                }))
        }
        r.method == "PUT" && r.path.firstOrNull() == "uploads" && upload.isNotEmpty() -> {
            r.uid
            uploads[upload] = Raw(r.contentType, r.bytes)
            JSONObject().put("url", "https://media.example/uploads/$upload")
        }
        r.method == "GET" && r.path.firstOrNull() == "uploads" -> uploads[upload] ?: throw Fail(404, "Archivo no encontrado.")
        else -> null
    }
}

internal fun tokens(r: Req, s: State): Any? = when {
    r.on("POST", "api/tokens") -> {
        val user = r.str("userId")
        if (user.isEmpty() || r.str("token").isEmpty()) throw Fail(400, "Faltan el usuario o el token.")
        // The token travels with a Bearer only when one was at hand.
        if (r.caller != null) r.self(user)
        s.tokens.getOrPut(user) { LinkedHashSet() } += r.str("token")
        OK
    }
    else -> null
}

/** GET /route/v1/driving/{lng},{lat};{lng},{lat}: the straight line, its length and the time at 25 km/h. */
internal fun osrm(r: Req): Any? {
    if (!r.on("GET", "route/v1/driving/*")) return null
    val pts = r.args[0].split(';').map { p -> p.split(',').mapNotNull { it.toDoubleOrNull() } }
    // Only exactly two points are accepted here, while OSRM routes through two or more
    // coordinates.
    if (pts.size != 2 || pts.any { it.size != 2 }) throw Fail(400, "Coordenadas inválidas.")
    val (a, b) = pts
    // The geometry is always a GeoJSON LineString of eleven evenly spaced points, because this
    // stub reads no query. OSRM sends an encoded polyline unless the request asks for geojson
    // geometries.
    val line = JSONArray((0..10).map { i -> JSONArray(listOf(a[0] + (b[0] - a[0]) * i / 10, a[1] + (b[1] - a[1]) * i / 10)) })
    val meters = km(a[1], a[0], b[1], b[0]) * 1000
    // The answer lacks two things that OSRM returns: the top-level waypoints list, and each
    // route's legs, weight and weight_name.
    return JSONObject().put("code", "Ok").put("routes", JSONArray().put(
        JSONObject().put("geometry", JSONObject().put("type", "LineString").put("coordinates", line)).put("distance", meters).put("duration", meters / (25 / 3.6))
    ))
}
