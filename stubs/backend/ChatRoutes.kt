// Stand-in for chat-backend.example/api/chats (see BackendServer.kt), the backend of
// ChatApiDataSource: one chat per buyer and product, its messages, offers (an accepted offer becomes
// the buyer's agreed price), cobros (paying one creates its order), meetings, shared locations,
// blocks, reports, hiding and reads.
package backend

import org.json.JSONArray
import org.json.JSONObject

internal fun chats(r: Req, s: State): Any? = with(s) {
    fun chat() = (chats[r.args[0]] ?: throw Fail(404, "Conversación no encontrada.")).also {
        if (r.uid !in it.getJSONArray("participants").strs()) throw Fail(403, "No participás en esta conversación.")
    }
    /** Answers an offer or a meeting that the other side proposed; the proposer hears of it. */
    fun respond(type: String, yes: String, no: String): JSONObject {
        val c = chat()
        val uid = r.self(r.str("userId"))
        val m = messages.getValue(c.getString("id")).firstOrNull { it.getString("id") == r.args[1] && it.getString("type") == type }
            ?: throw Fail(404, "Mensaje no encontrado.")
        if (m.getString("senderId") == uid) throw Fail(403, "No podés responder tu propia propuesta.")
        if (m.getString("offerStatus") !in setOf("pending", "proposed")) throw Fail(409, "Ya fue respondida.")
        m.put("offerStatus", if (r.body.optBoolean("accept")) yes else no)
        notify(m.getString("senderId"), "chat", chatRef(c), if (r.body.optBoolean("accept")) "Aceptaron tu propuesta" else "Rechazaron tu propuesta", m.getString("text"))
        return m
    }
    fun payload(vararg keys: String) = JSONObject().apply { keys.forEach { k -> r.body.opt(k)?.let { put(k, it) } } }.toString()
    when {
        r.on("GET", "api/chats/user/*") -> r.self(r.args[0]).let { u ->
            JSONArray(chats.values.filter { u in it.getJSONArray("participants").strs() && u !in it.getJSONArray("hiddenFor").strs() && it.getLong("lastMessageTime") > 0 }
                .sortedByDescending { it.getLong("lastMessageTime") })
        }
        r.on("GET", "api/chats/*/messages") -> {
            val t = now()
            JSONArray(messages.getValue(chat().getString("id")).onEach {
                if (it.getString("senderId") != r.uid && !it.getBoolean("delivered")) it.put("delivered", true).put("deliveredAt", t)
            })
        }
        r.on("POST", "api/chats/*/messages") -> {
            val c = chat()
            val m = post(c, r.self(r.str("senderId")), r.str("type").ifEmpty { "text" }, r.str("text")) {
                put("imageUrl", r.str("imageUrl"))
                r.body.optLong("timestamp").takeIf { it > 0 }?.let { put("timestamp", it) }
                if (r.str("replyToId").isNotEmpty()) put("replyToId", r.str("replyToId")).put("replyToText", r.str("replyToText")).put("replyToSender", r.str("replyToSender"))
            }
            created(m)
        }
        r.on("POST", "api/chats/*/offer") -> {
            val amount = r.body.optInt("amount")
            if (amount <= 0) throw Fail(400, "El monto de la oferta no es válido.")
            created(post(chat(), r.self(r.str("userId")), "offer", amount.toString()) { put("offerStatus", "pending") })
        }
        r.on("PUT", "api/chats/*/offer/*") -> respond("offer", "accepted", "rejected")
        r.on("POST", "api/chats/*/cobro") -> {
            val c = chat()
            val uid = r.self(r.str("userId"))
            if (uid != c.getString("artisanId")) throw Fail(403, "Solo el vendedor puede enviar un cobro.")
            val amount = r.body.optInt("amount")
            if (amount <= 0) throw Fail(400, "El monto del cobro no es válido.")
            created(post(c, uid, "cobro", r.str("title").ifEmpty { "Bs $amount" }) {
                put("offerStatus", "pending").put("payload", payload("amount", "title", "productId", "deliveryMethod", "detail"))
            })
        }
        r.on("POST", "api/chats/*/cobro/*/order") -> {
            val c = chat()
            val uid = r.self(r.str("userId"))
            if (uid != c.getString("buyerId")) throw Fail(403, "Solo el comprador puede pagar este cobro.")
            val m = messages.getValue(c.getString("id")).firstOrNull { it.getString("id") == r.args[1] && it.getString("type") == "cobro" }
                ?: throw Fail(404, "Cobro no encontrado.")
            if (m.getString("offerStatus") == "paid") throw Fail(409, "Este cobro ya fue pagado.")
            val p = JSONObject(m.getString("payload"))
            val line = line(p.s("productId"), p.s("title").ifEmpty { c.getString("productName") }, c.getString("artisanId"), c.getString("artisanName"), 1, p.getInt("amount"), "")
            val order = placeOrder(uid, JSONObject().put("userName", c.getString("buyerName")).put("deliveryMethod", p.s("deliveryMethod")).put("notes", p.s("detail")), listOf(line), fromStock = false)
            m.put("offerStatus", "paid")
            created(JSONObject().put("orderId", order.getString("id")).put("total", order.getDouble("total")))
        }
        r.on("POST", "api/chats/*/meeting") -> {
            if (r.str("place").isEmpty()) throw Fail(400, "Indicá el lugar del encuentro.")
            created(post(chat(), r.self(r.str("userId")), "meeting", r.str("place")) {
                put("offerStatus", "proposed").put("payload", payload("place", "lat", "lng", "when", "note"))
            })
        }
        r.on("PUT", "api/chats/*/meeting/*") -> {
            val m = respond("meeting", "accepted", "declined")
            val c = chat()
            // An accepted meeting becomes the meeting point of the buyer's open order with this seller.
            if (m.getString("offerStatus") == "accepted") orders.values.lastOrNull {
                it.getString("user_id") == c.getString("buyerId") && c.getString("artisanId") in sellers(it) && it.getString("order_status") !in setOf("delivered", "cancelled")
            }?.put("meetingPoint", JSONObject(m.getString("payload")))
            m
        }
        r.on("POST", "api/chats/*/location") -> created(post(chat(), r.self(r.str("userId")), "location", r.str("label")) {
            put("payload", payload("lat", "lng", "label"))
        })
        r.on("GET", "api/chats/*/block-status") -> {
            val by = chat().getJSONArray("blockedBy").strs()
            val u = r.self(r.query["userId"].orEmpty())
            JSONObject().put("blockedByMe", u in by).put("blockedMe", (by - u).isNotEmpty())
        }
        // The code sends PUT block {userId, blocked}, and block/unblock {userId} in its other version.
        r.on("PUT", "api/chats/*/block") || r.on("PUT", "api/chats/*/unblock") -> {
            val c = chat()
            val u = r.self(r.str("userId"))
            val blocked = r.path.last() == "block" && r.body.optBoolean("blocked", true)
            c.put("blockedBy", JSONArray(c.getJSONArray("blockedBy").strs() - u + if (blocked) listOf(u) else emptyList()))
            OK
        }
        r.on("POST", "api/chats/*/report") || r.on("POST", "api/chats/*/report-message") -> {
            if (r.str("reason").isEmpty()) throw Fail(400, "Elegí un motivo.")
            reports += copy(r.body).put("chatId", chat().getString("id")).put("userId", r.self(r.str("userId"))).put("at", now())
            created()
        }
        r.on("PUT", "api/chats/*/hide") -> {
            chat().getJSONArray("hiddenFor").put(r.self(r.str("userId")))
            OK
        }
        r.on("PUT", "api/chats/*/read") -> {
            val t = now()
            messages.getValue(chat().getString("id")).filter { it.getString("senderId") != r.self(r.str("userId")) && it.getLong("readAt") == 0L }
                .forEach { it.put("readAt", t).put("delivered", true).put("deliveredAt", it.getLong("deliveredAt").takeIf { d -> d > 0 } ?: t) }
            OK
        }
        // getOrCreateChat posts to /{productId}; its other version posts to the base with productId in the body.
        r.on("POST", "api/chats/*") || r.on("POST", "api/chats") -> {
            val productId = r.args.firstOrNull() ?: r.str("productId")
            val owner = products[productId]?.let { ownerOf(it) } ?: r.str("artisanId")
            if (r.uid != r.str("buyerId") && r.uid != owner) throw Fail(403, "No tenés permiso para esto.")
            val known = chats.size
            openChat(productId, r.body).let { if (chats.size > known) created(it) else it }
        }
        else -> null
    }
}
