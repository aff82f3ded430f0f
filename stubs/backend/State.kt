// Stand-in for the REST backends' databases and rules (see BackendServer.kt): what they would keep,
// seeded from seed.json, and how each answer is computed from it: prices (variant, agreed offer,
// base), stock, coupons, order totals and status times, wallets, notifications and chat messages.
package backend

import java.text.Normalizer
import java.time.Instant
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONArray
import org.json.JSONObject

internal class State(seed: JSONObject) {
    val rate = seed.getDouble("commissionRate")
    private val minCashout = seed.getInt("minCashout")
    private val debtThreshold = seed.getInt("debtThreshold")
    val paymentInfo: JSONObject = seed.getJSONObject("paymentInfo")
    val cerca: JSONObject = seed.getJSONObject("cerca")
    val products = LinkedHashMap<String, JSONObject>()
    val profiles = HashMap<String, JSONObject>()
    val payouts = HashMap<String, JSONObject>()
    val verification = HashMap<String, String>()
    val coupons = LinkedHashMap<String, JSONObject>()
    val favorites = HashMap<String, LinkedHashSet<String>>()
    val orders = LinkedHashMap<String, JSONObject>()
    private val cashouts = HashMap<String, MutableList<JSONObject>>()
    val reviews = mutableListOf<JSONObject>()
    val chats = LinkedHashMap<String, JSONObject>()
    val messages = HashMap<String, MutableList<JSONObject>>()
    val notifications = HashMap<String, MutableList<JSONObject>>()
    val tracking = HashMap<String, JSONObject>()
    val tokens = HashMap<String, LinkedHashSet<String>>()
    val legal = HashMap<String, JSONObject>()
    val reports = mutableListOf<JSONObject>()
    val uploads = LinkedHashMap<String, Raw>()
    private var seq = 1000
    private val statusTitles = mapOf(
        "confirmed" to "Tu pedido fue confirmado", "preparing" to "Tu pedido se está preparando", "shipped" to "Tu pedido va en camino",
        "delivered" to "Tu pedido fue entregado", "cancelled" to "Tu pedido fue cancelado",
    )

    init {
        val weekAgo = now() - 7 * 86_400_000L
        seed.getJSONArray("products").objs().forEachIndexed { i, p ->
            products[p.getString("id")] = p.put("createdAt", weekAgo + i * 3_600_000L).put("views", 0)
        }
        for (a in seed.getJSONArray("artisans").objs()) {
            val id = a.getString("id")
            profiles[id] = a.getJSONObject("profile")
            a.optJSONObject("payout")?.let { payouts[id] = it }
            verification[id] = a.getString("verification")
        }
        seed.getJSONArray("coupons").objs().forEach { coupons[it.getString("code")] = it }
        seed.getJSONObject("favorites").let { f -> f.keys().forEach { favorites[it] = LinkedHashSet(f.getJSONArray(it).strs()) } }
        for (o in seed.getJSONArray("orders").objs()) {
            val order = placeOrder(o.getString("userId"), o, lines(o.getString("userId"), o.getJSONArray("items")))
            o.optJSONObject("meetingPoint")?.let { order.put("meetingPoint", it) }
            o.getJSONArray("statuses").strs().forEach { setStatus(order, it, JSONObject(), "") }
        }
        seed.getJSONArray("reviews").objs().forEach { addReview(it, it.getString("userId")) }
        for (c in seed.getJSONArray("chats").objs()) {
            val chat = openChat(c.getString("productId"), c)
            c.getJSONArray("messages").objs().forEach { m ->
                post(chat, m.getString("senderId"), m.optString("type", "text"), m.getString("text")) { put("offerStatus", m.optString("offerStatus")) }
            }
        }
    }

    fun now() = System.currentTimeMillis()

    fun next(prefix: String) = prefix + ++seq

    fun product(id: String) = products[id] ?: throw Fail(404, "Producto no encontrado.")

    fun ownerOf(p: JSONObject) = p.optJSONObject("artisan")?.optString("id").orEmpty()

    // ── Products ──

    /** A product as the app reads it: rating, sales, favorites, pause and artisan figures computed. */
    fun productJson(p: JSONObject, lat: Double? = null, lng: Double? = null): JSONObject {
        val id = p.getString("id")
        val aid = ownerOf(p)
        val rs = reviews.filter { it.getString("productId") == id }
        val o = copy(p).put("rating", avg(rs)).put("reviewCount", rs.size).put("salesCount", sold { it.getString("product_id") == id })
            .put("favoritesCount", favorites.values.count { id in it }).put("artisanPaused", profiles[aid]?.optBoolean("paused") == true)
            .put("artisan", artisanJson(aid, p.optJSONObject("artisan") ?: JSONObject()))
        if (lat != null && lng != null) o.put("distanceKm", round2(km(lat, lng, p.optDouble("lat"), p.optDouble("lng"))))
        return o
    }

    private fun artisanJson(aid: String, base: JSONObject): JSONObject {
        val rs = reviews.filter { r -> products[r.getString("productId")]?.let { ownerOf(it) } == aid }
        return copy(base).put("photoUrl", profiles[aid]?.s("photoUrl")?.ifEmpty { null } ?: base.s("photoUrl"))
            .put("verified", verification[aid] == "verified").put("salesTotal", sold { it.getString("artisan_id") == aid })
            .put("reviewsTotal", rs.size).put("ratingAvg", avg(rs))
    }

    private fun avg(rs: List<JSONObject>) = if (rs.isEmpty()) 0.0 else round2(rs.sumOf { it.getInt("rating") } / rs.size.toDouble())

    /** Units delivered of the order lines that [line] accepts. */
    private fun sold(line: (JSONObject) -> Boolean) = orders.values.filter { it.getString("order_status") == "delivered" }
        .flatMap { it.getJSONArray("items").objs() }.filter(line).sumOf { it.getInt("quantity") }

    /** GET /products: every filter of the query, then its sort, then offset and limit. */
    fun listProducts(q: Map<String, String>): List<JSONObject> {
        val lat = q["lat"]?.toDoubleOrNull()
        val lng = q["lng"]?.toDoubleOrNull()
        val words = norm(q["q"].orEmpty()).split(' ').filter { it.isNotBlank() }
        val list = products.values.map { productJson(it, lat, lng) }.filter { p ->
            val tags = p.optJSONArray("hashtags").strs().map(::norm)
            val text = norm("${p.getString("name")} ${p.optString("description")} ${p.optString("category")} ${tags.joinToString(" ")}")
            words.all { it in text } &&
                q["category"]?.let { norm(it) == norm(p.optString("category")) } != false &&
                q["hashtag"]?.let { norm(it) in tags } != false &&
                q["region"]?.let { norm(it) == norm(p.optString("city")) } != false &&
                q["minPrice"]?.toIntOrNull()?.let { p.getInt("priceBs") >= it } != false &&
                q["maxPrice"]?.toIntOrNull()?.let { p.getInt("priceBs") <= it } != false &&
                q["radius"]?.toDoubleOrNull()?.let { p.optDouble("distanceKm") <= it } != false
        }
        val sorted = when (q["sort"]) {
            "price_asc" -> list.sortedBy { it.getInt("priceBs") }
            "price_desc" -> list.sortedByDescending { it.getInt("priceBs") }
            "rating" -> list.sortedByDescending { it.getDouble("rating") }
            "newest" -> list.sortedByDescending { it.getLong("createdAt") }
            "popular" -> list.sortedByDescending { it.getInt("salesCount") }
            "distance" -> list.sortedBy { it.optDouble("distanceKm", 0.0) }
            else -> list.sortedWith(compareByDescending<JSONObject> { it.optBoolean("isFeatured") }.thenByDescending { it.getLong("createdAt") })
        }
        return sorted.drop(q["offset"]?.toIntOrNull() ?: 0).take(q["limit"]?.toIntOrNull() ?: Int.MAX_VALUE)
    }

    /** Hashtags that [keep] accepts, most used first. */
    fun tags(limit: String?, keep: (String) -> Boolean): JSONArray = JSONArray(
        products.values.flatMap { it.optJSONArray("hashtags").strs().map(::norm) }.filter { it.isNotEmpty() && keep(it) }
            .groupingBy { it }.eachCount().entries.sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .take(limit?.toIntOrNull() ?: 20).map { JSONObject().put("tag", it.key) }
    )

    /** The variant matrix of [p] while it has options (ProductVariants' JSON). */
    private fun matrix(p: JSONObject): JSONObject? = p.s("variantMatrix").takeIf { it.isNotEmpty() }
        ?.let { runCatching { JSONObject(it) }.getOrNull() }?.takeIf { (it.optJSONArray("attr1Options")?.length() ?: 0) > 0 }

    /** The variant's price when its axis sets prices, else the buyer's agreed price, else the product's. */
    private fun unitPrice(buyer: String, p: JSONObject, variant: String): Int {
        val combo = variant.split(" · ")
        val byVariant = matrix(p)?.let { m ->
            val axis = m.optInt("priceAttr")
            if (axis == 0) null else m.optJSONObject("optionPrices")?.optInt(combo.getOrElse(axis - 1) { "" }, 0)
        }?.takeIf { it > 0 }
        return byVariant ?: agreements(buyer)[p.getString("id")] ?: p.getInt("priceBs")
    }

    /** Takes [qty] units of the variant (or of the product) from stock; a negative [qty] gives them back. */
    private fun takeStock(p: JSONObject, variant: String, qty: Int) {
        val m = matrix(p)
        val st = m?.optJSONObject("stock")
        val key = variant.split(" · ").joinToString("\u001F")
        val left = if (st != null && st.has(key)) st.getInt(key) else p.optInt("stock")
        if (left < qty) throw Fail(409, "No hay stock suficiente de ${p.getString("name")}${if (variant.isEmpty()) "" else " ($variant)"}.")
        if (st != null && st.has(key)) {
            st.put(key, left - qty)
            p.put("variantMatrix", m.toString()).put("stock", st.keys().asSequence().sumOf { st.getInt(it) })
        } else p.put("stock", left - qty)
    }

    /** productId → amount of the buyer's accepted offers (the latest wins). */
    fun agreements(buyer: String): Map<String, Int> = chats.values.filter { it.getString("buyerId") == buyer }.flatMap { c ->
        messages.getValue(c.getString("id")).filter { it.getString("type") == "offer" && it.getString("offerStatus") == "accepted" }
            .map { c.getString("productId") to it.getString("text").toDouble().toInt() }
    }.toMap()

    // ── Orders ──

    fun line(productId: String, name: String, artisanId: String, artisanName: String, qty: Int, price: Int, variant: String): JSONObject =
        JSONObject().put("product_id", productId).put("product_name", name).put("artisan_id", artisanId).put("artisan_name", artisanName)
            .put("quantity", qty).put("unit_price", price.toDouble()).put("subtotal", price.toDouble() * qty).put("variant", variant)

    /** Order lines of [items] ({productId, quantity, variant}) priced here, not by the app. */
    fun lines(buyer: String, items: JSONArray): List<JSONObject> = items.objs().map { i ->
        val p = product(i.s("productId"))
        val qty = i.optInt("quantity", 1).also { if (it < 1) throw Fail(400, "Cantidad inválida.") }
        line(p.getString("id"), p.getString("name"), ownerOf(p), p.getJSONObject("artisan").s("name"), qty, unitPrice(buyer, p, i.s("variant")), i.s("variant"))
    }

    /** The coupon named [code] and its discount over [lines], by its rules. */
    fun discount(code: String, lines: List<JSONObject>): Pair<JSONObject, Double> {
        val c = coupons[code.trim().uppercase()] ?: throw Fail(404, "El cupón no existe.")
        val min = c.optDouble("minTotal", 0.0)
        val base = lines.filter { it.getString("artisan_id") == c.getString("artisanId") }.sumOf { it.getDouble("subtotal") }
        when {
            !c.getBoolean("active") -> throw Fail(400, "El cupón no está activo.")
            c.optLong("expiresAt") in 1 until now() -> throw Fail(400, "El cupón venció.")
            c.optInt("maxUses") > 0 && c.optInt("usedCount") >= c.optInt("maxUses") -> throw Fail(400, "El cupón ya no tiene usos disponibles.")
            base == 0.0 -> throw Fail(400, "El cupón no aplica a estos productos.")
            base < min -> throw Fail(400, "El cupón pide una compra mínima de Bs ${fmt(min)}.")
        }
        val v = c.getDouble("value")
        return c to round2(if (c.getString("type") == "percent") base * v / 100 else minOf(v, base))
    }

    /** Records an order of [lines] for [buyer]: coupon, stock, total, commission; the sellers hear of it. */
    fun placeOrder(buyer: String, b: JSONObject, lines: List<JSONObject>, fromStock: Boolean = true): JSONObject {
        val (coupon, off) = b.s("couponCode").takeIf { it.isNotEmpty() }?.let { discount(it, lines) } ?: (null to 0.0)
        if (fromStock) {
            val taken = mutableListOf<JSONObject>()
            try {
                lines.forEach { takeStock(product(it.getString("product_id")), it.getString("variant"), it.getInt("quantity")); taken += it }
            } catch (f: Fail) {
                taken.forEach { takeStock(product(it.getString("product_id")), it.getString("variant"), -it.getInt("quantity")) }
                throw f
            }
        }
        coupon?.put("usedCount", coupon.optInt("usedCount") + 1)
        val total = round2(lines.sumOf { it.getDouble("subtotal") } - off)
        val t = now()
        val o = JSONObject().put("id", next("ord")).put("user_id", buyer).put("user_name", b.s("userName")).put("user_phone", b.s("userPhone"))
            .put("delivery_address", b.s("deliveryAddress")).put("delivery_city", b.s("deliveryCity")).put("delivery_method", b.s("deliveryMethod"))
            .put("notes", b.s("notes")).put("payment_method", b.s("paymentMethod").ifEmpty { "qr" })
            .put("coupon_code", coupon?.getString("code") ?: "").put("coupon_artisan", coupon?.getString("artisanId") ?: "").put("discount", off)
            .put("total", total).put("commission", round2(total * rate)).put("payment_status", "pending").put("order_status", "pending")
            .put("payout_status", "held").put("dispute_status", "none").put("payment_rejected", 0).put("from_stock", fromStock)
            .put("created", t).put("created_at", Instant.ofEpochMilli(t).toString()).put("items", JSONArray(lines))
            .put("history", JSONArray().put(JSONObject().put("status", "pending").put("at", t)))
        orders[o.getString("id")] = o
        sellers(o).forEach { notify(it, "order", o.getString("id"), "Nueva venta", "${o.s("user_name")} hizo un pedido de Bs ${fmt(total)}.") }
        return o
    }

    fun sellers(o: JSONObject) = o.getJSONArray("items").objs().map { it.getString("artisan_id") }.distinct()

    fun mine(o: JSONObject, aid: String) = o.getJSONArray("items").objs().filter { it.getString("artisan_id") == aid }

    /** Moves the order to [status], recording its time; the other side hears of it. */
    fun setStatus(o: JSONObject, status: String, b: JSONObject, by: String) {
        val id = o.getString("id")
        if (status !in statusTitles) throw Fail(400, "Estado inválido.")
        if (o.getString("order_status") in setOf("delivered", "cancelled")) throw Fail(409, "El pedido ya está cerrado.")
        val t = now()
        o.put("order_status", status).getJSONArray("history").put(JSONObject().put("status", status).put("at", t))
        if (status != "cancelled") o.put("${status}_at", t)
        mapOf("shippingInfo" to "shipping_info", "deliveryProofUrl" to "delivery_proof_url", "cancelReason" to "cancel_reason", "trackingCode" to "tracking_code")
            .forEach { (k, f) -> if (b.s(k).isNotEmpty()) o.put(f, b.s(k)) }
        when (status) {
            "confirmed" -> if (o.getString("payment_status") == "verifying") o.put("payment_status", "paid")
            "delivered" -> o.put("payment_status", "paid").put("payout_status", "released")
            "cancelled" -> {
                if (o.getString("payment_status") == "paid") o.put("payment_status", "refunded")
                if (o.getBoolean("from_stock")) o.getJSONArray("items").objs().forEach { i ->
                    products[i.getString("product_id")]?.let { takeStock(it, i.getString("variant"), -i.getInt("quantity")) }
                }
            }
        }
        val body = "Pedido $id · Bs ${fmt(o.getDouble("total"))}"
        if (by == o.getString("user_id")) sellers(o).forEach { notify(it, "order", id, "El comprador canceló su pedido", body) }
        else notify(o.getString("user_id"), "order", id, statusTitles.getValue(status), body)
    }

    // ── Wallet ──

    /** What [o] owes [aid] before commission: their lines, less the coupon when it is theirs. */
    private fun share(o: JSONObject, aid: String): Double? {
        val lines = mine(o, aid).takeIf { it.isNotEmpty() } ?: return null
        return lines.sumOf { it.getDouble("subtotal") } - if (o.getString("coupon_artisan") == aid) o.getDouble("discount") else 0.0
    }

    /** Delivered orders less commission (cash orders owe the commission), less cash-outs. */
    fun wallet(aid: String): JSONObject {
        val entries = mutableListOf<JSONObject>()
        var escrow = 0.0
        for (o in orders.values) {
            val gross = share(o, aid) ?: continue
            val fee = round2(gross * rate)
            val id = o.getString("id")
            val status = o.getString("order_status")
            when {
                status == "delivered" && o.getString("payment_method") == "efectivo" ->
                    entries += entry("commission", -fee, "Comisión del pedido $id, cobrado en efectivo", o.getLong("delivered_at"))
                status == "delivered" -> entries += entry("sale", gross - fee, "Venta del pedido $id, menos Bs ${fmt(fee)} de comisión", o.getLong("delivered_at"))
                status != "cancelled" && o.getString("payment_status") == "paid" -> escrow += gross - fee
            }
        }
        cashouts[aid].orEmpty().forEach { entries += entry("cashout", -it.getDouble("amount"), "Retiro solicitado", it.getLong("at")) }
        val balance = round2(entries.sumOf { it.getDouble("amount") })
        val pending = cashouts[aid]?.lastOrNull { it.getString("status") == "pending" }
        return JSONObject().put("balance", balance).put("minCashout", minCashout).put("debtThreshold", debtThreshold)
            .put("blocked", balance <= -debtThreshold).put("pendingEscrow", round2(escrow))
            .put("pendingCashout", pending?.let { JSONObject().put("amount", it.getDouble("amount")) } ?: JSONObject.NULL)
            .put("entries", JSONArray(entries.sortedByDescending { it.getLong("createdAt") }))
    }

    private fun entry(type: String, amount: Double, note: String, at: Long) =
        JSONObject().put("type", type).put("amount", round2(amount)).put("note", note).put("createdAt", at)

    fun cashout(aid: String) {
        val w = wallet(aid)
        val balance = w.getDouble("balance")
        when {
            !w.isNull("pendingCashout") -> throw Fail(409, "Ya tenés un retiro en curso.")
            balance < minCashout -> throw Fail(400, "El saldo mínimo para retirar es Bs $minCashout.")
            aid !in payouts -> throw Fail(400, "Configurá tus datos de cobro antes de retirar.")
        }
        cashouts.getOrPut(aid) { mutableListOf() } += JSONObject().put("amount", balance).put("status", "pending").put("at", now())
    }

    // ── Reviews, notifications, chats ──

    /** One review per user and product; it is verified when the user received that product. */
    fun addReview(b: JSONObject, uid: String): JSONObject {
        val pid = product(b.s("productId")).getString("id")
        val rating = b.optInt("rating")
        if (rating !in 1..5) throw Fail(400, "La calificación va de 1 a 5.")
        reviews.removeAll { it.getString("productId") == pid && it.getString("userId") == uid }
        val verified = orders.values.any { o ->
            o.getString("user_id") == uid && o.getString("order_status") == "delivered" && o.getJSONArray("items").objs().any { it.getString("product_id") == pid }
        }
        return JSONObject().put("id", next("r")).put("productId", pid).put("userId", uid).put("userName", b.s("userName")).put("rating", rating)
            .put("comment", b.s("comment")).put("createdAt", b.optLong("createdAt").takeIf { it > 0 } ?: now()).put("verified", verified)
            .also { reviews += it }
    }

    fun notify(uid: String, type: String, refId: String, title: String, body: String) {
        notifications.getOrPut(uid) { mutableListOf() } +=
            JSONObject().put("id", ++seq).put("type", type).put("refId", refId).put("title", title).put("body", body).put("createdAt", now())
    }

    /** The chat of this buyer and product, opened on first use. */
    fun openChat(productId: String, b: JSONObject): JSONObject {
        val buyer = b.s("buyerId")
        chats.values.firstOrNull { it.getString("productId") == productId && it.getString("buyerId") == buyer }?.let { return it }
        val p = products[productId]
        val artisan = p?.optJSONObject("artisan") ?: JSONObject().put("id", b.s("artisanId")).put("name", b.s("artisanName"))
        val id = "${buyer}_$productId"
        return JSONObject().put("id", id).put("productId", productId).put("productName", p?.getString("name") ?: b.s("productName"))
            .put("productImageUrl", p?.s("imageUrl") ?: b.s("productImageUrl")).put("buyerId", buyer).put("buyerName", b.s("buyerName"))
            .put("artisanId", artisan.s("id")).put("artisanName", artisan.s("name")).put("artisanPhotoUrl", b.s("artisanPhotoUrl"))
            .put("participants", JSONArray(listOf(buyer, artisan.s("id")))).put("lastMessage", "").put("lastMessageTime", 0L)
            .put("lastMessageSenderId", "").put("hiddenFor", JSONArray()).put("blockedBy", JSONArray())
            .also { chats[id] = it; messages[id] = mutableListOf() }
    }

    fun chatRef(c: JSONObject) = "chat/${c.getString("productId")}/${c.getString("artisanId")}?chatId=${c.getString("id")}"

    /** Adds a message from [sender] unless either side blocked the other; the other side is notified. */
    fun post(c: JSONObject, sender: String, type: String, text: String, more: JSONObject.() -> Unit = {}): JSONObject {
        if (c.getJSONArray("blockedBy").length() > 0) throw Fail(403, "No podés enviar mensajes en este chat.")
        val buyer = c.getString("buyerId")
        val name = c.getString(if (sender == buyer) "buyerName" else "artisanName")
        val m = JSONObject().put("id", next("m")).put("senderId", sender).put("senderName", name).put("text", text).put("imageUrl", "")
            .put("type", type).put("timestamp", now()).put("readAt", 0L).put("delivered", false).put("deliveredAt", 0L)
            .put("offerStatus", "").put("payload", "").apply(more)
        messages.getValue(c.getString("id")) += m
        val preview = when (type) {
            "offer" -> "Oferta: Bs $text"
            "cobro" -> "Cobro: $text"
            "meeting" -> "Propuesta de encuentro: $text"
            "location" -> "Ubicación compartida"
            "image" -> "Foto"
            "audio" -> "Nota de voz"
            else -> text
        }
        c.put("lastMessage", preview).put("lastMessageTime", m.getLong("timestamp")).put("lastMessageSenderId", sender).put("hiddenFor", JSONArray())
        notify(if (sender == buyer) c.getString("artisanId") else buyer, "chat", chatRef(c), "Mensaje de $name", preview)
        return m
    }

    fun snapshot(): JSONObject = JSONObject().put("products", JSONObject(products)).put("orders", JSONObject(orders))
        .put("reviews", JSONArray(reviews)).put("favorites", JSONObject(favorites.mapValues { JSONArray(it.value) }))
        .put("coupons", JSONObject(coupons)).put("chats", JSONObject(chats.mapValues { (id, c) -> copy(c).put("messages", JSONArray(messages[id])) }))
        .put("notifications", JSONObject(notifications.mapValues { JSONArray(it.value) })).put("tracking", JSONObject(tracking))
        .put("tokens", JSONObject(tokens.mapValues { JSONArray(it.value) })).put("legal", JSONObject(legal))
        .put("reports", JSONArray(reports)).put("profiles", JSONObject(profiles)).put("payouts", JSONObject(payouts))
        .put("verification", JSONObject(verification)).put("cashouts", JSONObject(cashouts.mapValues { JSONArray(it.value) }))
        .put("uploads", JSONObject(uploads.mapValues { JSONObject().put("type", it.value.type).put("size", it.value.bytes.size) }))
}

/** Lower case, without accents or a leading '#'. */
internal fun norm(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase().trim().removePrefix("#")

internal fun round2(x: Double) = Math.round(x * 100) / 100.0

internal fun fmt(x: Double) = if (x % 1.0 == 0.0) x.toLong().toString() else String.format(Locale.ROOT, "%.2f", x)

/** Great-circle distance in km. */
internal fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val h = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
    return 2 * 6371 * asin(sqrt(h))
}

/** A string field, "" when absent or JSON null. */
internal fun JSONObject.s(key: String): String = if (isNull(key)) "" else optString(key).trim()
