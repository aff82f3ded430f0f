// Stand-in for marketplace.example/api (see BackendServer.kt): products (ProductApiDataSource),
// reviews (ReviewApiDataSource), the account (AccountApiDataSource), the shopping assistant and its
// seller findings (AsistenteApiDataSource) and legal acceptances (LegalApiDataSource).
package backend

import org.json.JSONArray
import org.json.JSONObject

internal fun marketplace(r: Req, s: State): Any? = with(s) {
    when {
        r.on("GET", "api/products") -> JSONArray(listProducts(r.query))
        r.on("GET", "api/products/artisan/*") -> JSONArray(products.values.filter { ownerOf(it) == r.args[0] }.map { productJson(it) })
        r.on("GET", "api/products/hashtags/popular") -> tags(r.query["limit"]) { true }
        r.on("GET", "api/products/hashtags/suggest") -> norm(r.query["q"].orEmpty()).let { q -> tags(r.query["limit"]) { it.startsWith(q) } }
        r.on("POST", "api/products/*/view") -> product(r.args[0]).let { JSONObject().put("views", it.put("views", it.optInt("views") + 1).getInt("views")) }
        r.on("POST", "api/products/*/report") -> {
            if (r.str("reason").isEmpty()) throw Fail(400, "Elegí un motivo.")
            reports += copy(r.body).put("productId", product(r.args[0]).getString("id")).put("userId", r.uid).put("at", now())
            created()
        }
        r.on("GET", "api/products/*") -> productJson(product(r.args[0]))
        r.on("POST", "api/products") -> saveProduct(r)
        r.on("DELETE", "api/products/*") -> {
            r.self(ownerOf(product(r.args[0])))
            products.remove(r.args[0])
            OK
        }
        r.on("GET", "api/reviews/product/*") -> JSONArray(reviews.filter { it.getString("productId") == r.args[0] }.sortedByDescending { it.getLong("createdAt") })
        r.on("POST", "api/reviews") -> created(addReview(r.body, r.self(r.str("userId"))))
        r.on("DELETE", "api/account") -> {
            forget(r.uid)
            OK
        }
        r.on("POST", "api/legal/accept") -> {
            if (r.str("document").isEmpty() || r.str("version").isEmpty()) throw Fail(400, "Falta el documento o su versión.")
            legal.getOrPut(r.uid) { JSONObject() }.put(r.str("document"), JSONObject().put("version", r.str("version")).put("acceptedAt", now()))
            OK
        }
        r.on("POST", "api/asistente/chat") -> asistente(r.str("message"))
        r.on("GET", "api/asistente/gerente") -> gerente(r.uid)
        else -> null
    }
}

/** Creates or edits (by id) a product of the caller. */
private fun State.saveProduct(r: Req): Any {
    val b = r.body
    val uid = r.uid
    if (b.s("name").isEmpty() || b.optInt("priceBs") <= 0) throw Fail(400, "El producto necesita nombre y precio.")
    val id = b.s("id").ifEmpty { next("p") }
    val old = products[id]
    if (old != null && ownerOf(old) != uid) throw Fail(403, "No podés editar este producto.")
    val artisan = (b.optJSONObject("artisan") ?: JSONObject()).put("id", uid)
    if (artisan.s("name").isEmpty()) artisan.put("name", old?.getJSONObject("artisan")?.s("name") ?: profiles[uid]?.s("storeName").orEmpty())
    products[id] = b.put("id", id).put("artisan", artisan).put("createdAt", old?.getLong("createdAt") ?: now()).put("views", old?.optInt("views") ?: 0)
    return if (old == null) created(JSONObject().put("id", id)) else JSONObject().put("id", id)
}

/** Deletes what the backends keep of [uid]: favorites, notifications, tokens, acceptances, store and products. */
private fun State.forget(uid: String) {
    listOf(favorites, notifications, tokens, legal, profiles, payouts, verification).forEach { it.remove(uid) }
    products.values.removeAll { ownerOf(it) == uid }
    favorites.values.forEach { it.retainAll(products.keys) }
}

private val stopWords = setOf("para", "con", "que", "una", "uno", "unos", "unas", "los", "las", "del", "por", "quiero", "busco", "tenes", "tienen", "algo", "como", "mas", "hola")

private fun stem(w: String) = w.removeSuffix("s").let { if (it.length > 4) it.removeSuffix("e") else it }

private fun words(s: String) = norm(s).split(Regex("[^a-z0-9]+")).filter { it.length >= 3 && it !in stopWords }.map(::stem).toSet()

/** Products whose name or hashtags share words with [message], best matches first. */
private fun State.asistente(message: String): JSONObject {
    val asked = words(message)
    val hits = products.values.map { p -> p to (words(p.getString("name")) + p.optJSONArray("hashtags").strs().map { stem(norm(it)) }).count { it in asked } }
        .filter { it.second > 0 }.sortedByDescending { it.second }.take(5).map { it.first }
    val text = when (hits.size) {
        0 -> "No encontré productos para \"$message\". Probá con " +
            tags("5") { true }.objs().joinToString(", ") { "#" + it.getString("tag") } + "."
        1 -> "Encontré 1 producto que coincide con lo que buscás."
        else -> "Encontré ${hits.size} productos que coinciden con lo que buscás."
    }
    return JSONObject().put("role", "bot").put("text", text).put("products", JSONArray(hits.map { p ->
        JSONObject().put("id", p.getString("id")).put("name", p.getString("name")).put("priceBs", p.getInt("priceBs").toDouble())
            .put("imageUrl", p.s("imageUrl")).put("sellerName", p.getJSONObject("artisan").s("name"))
    }))
}

private fun count(n: Int, one: String, many: String) = if (n == 1) "1 $one" else "$n $many"

/** The seller's own pending work: products without stock, chats awaiting an answer, orders awaiting confirmation. */
private fun State.gerente(uid: String): JSONArray {
    val out = JSONArray()
    fun finding(severity: String, title: String, detail: String, route: String, action: String) = out.put(
        JSONObject().put("severity", severity).put("title", title).put("detail", detail).put("route", route).put("actionLabel", action)
    )
    val empty = products.values.filter { ownerOf(it) == uid && it.optInt("stock") <= 0 }
    if (empty.isNotEmpty()) finding(
        "high", "${count(empty.size, "producto sin stock", "productos sin stock")}",
        empty.joinToString(", ") { it.getString("name") } + ". Nadie puede comprarlos hasta que repongas.", "artisan_my_products", "Reponer stock",
    )
    val unanswered = chats.values.filter { it.getString("artisanId") == uid && it.getString("lastMessageSenderId") !in setOf("", uid) }
    if (unanswered.isNotEmpty()) finding(
        "medium", "${count(unanswered.size, "chat sin responder", "chats sin responder")}",
        unanswered.joinToString(", ") { "${it.getString("buyerName")} (${it.getString("productName")})" } + " esperan tu respuesta.", "chat_list", "Responder",
    )
    val waiting = orders.values.filter { it.getString("order_status") in setOf("pending", "verifying") && mine(it, uid).isNotEmpty() }
    if (waiting.isNotEmpty()) finding(
        "high", "${count(waiting.size, "pedido espera", "pedidos esperan")} tu confirmación",
        waiting.joinToString(", ") { "${it.getString("id")} de ${it.s("user_name")} (Bs ${fmt(it.getDouble("total"))})" }, "artisan_dashboard?filter=pending", "Ver pedidos",
    )
    return out
}
