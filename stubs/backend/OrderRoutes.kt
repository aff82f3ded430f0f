// Stand-in for api.marketplace.example/api (see BackendServer.kt), the backend of
// OrderApiDataSource: orders and their status, payment, disputes and live tracking; the seller's
// payout data, verification, public profile and wallet; coupons and price agreements.
package backend

import org.json.JSONArray
import org.json.JSONObject

internal fun orders(r: Req, s: State): Any? = with(s) {
    /** The order, when the caller bought it ([buyer]), sells in it ([seller]) or either. */
    fun order(id: String, buyer: Boolean = true, seller: Boolean = true): JSONObject {
        val o = orders[id] ?: throw Fail(404, "Pedido no encontrado.")
        if (!(buyer && o.getString("user_id") == r.uid) && !(seller && r.uid in sellers(o))) throw Fail(403, "No tenés permiso para esto.")
        return o
    }
    fun coupon() = (coupons[r.args[0].uppercase()] ?: throw Fail(404, "El cupón no existe.")).also { r.self(it.getString("artisanId")) }
    when {
        r.on("POST", "api/orders") -> {
            val uid = r.self(r.str("userId"))
            val items = r.body.optJSONArray("items")?.takeIf { it.length() > 0 } ?: throw Fail(400, "El pedido no tiene productos.")
            val o = placeOrder(uid, r.body, lines(uid, items))
            created(JSONObject().put("orderId", o.getString("id")).put("total", o.getDouble("total"))
                .put("commissionAmount", o.getDouble("commission")).put("paymentStatus", o.getString("payment_status")))
        }
        r.on("GET", "api/orders/user/*") -> JSONArray(orders.values.filter { it.getString("user_id") == r.self(r.args[0]) }.reversed())
        r.on("GET", "api/orders/artisan/*") -> JSONArray(orders.values.filter { r.self(r.args[0]) in sellers(it) }.reversed()
            .map { copy(it).put("artisan_items", JSONArray(mine(it, r.args[0]))) })
        r.on("GET", "api/orders/agreements/*") -> JSONArray(agreements(r.self(r.args[0])).map { (p, price) -> JSONObject().put("productId", p).put("price", price) })
        r.on("GET", "api/orders/*") -> order(r.args[0])
        r.on("PUT", "api/orders/*/status") -> {
            val o = order(r.args[0])
            val buyerOnly = r.uid !in sellers(o)
            // The buyer cancels an unpaid order or confirms receiving a shipped one.
            val buyerMay = (r.str("status") == "cancelled" && o.getString("order_status") in setOf("pending", "verifying")) ||
                (r.str("status") == "delivered" && o.getString("order_status") == "shipped")
            if (buyerOnly && !buyerMay) throw Fail(403, "Solo el vendedor puede cambiar este estado.")
            setStatus(o, r.str("status"), r.body, r.uid)
            OK
        }
        r.on("PUT", "api/orders/*/payment-proof") -> {
            val o = order(r.args[0], seller = false)
            if (r.str("proofUrl").isEmpty()) throw Fail(400, "Falta el comprobante.")
            o.put("payment_proof_url", r.str("proofUrl")).put("payment_status", "verifying").put("payment_rejected", 0)
            if (o.getString("order_status") == "pending") o.put("order_status", "verifying")
            sellers(o).forEach { notify(it, "order", o.getString("id"), "Comprobante de pago recibido", "Revisá el pago del pedido ${o.getString("id")} y confirmalo.") }
            OK
        }
        r.on("POST", "api/orders/*/dispute") -> {
            val o = order(r.args[0], seller = false)
            if (r.str("reason").isEmpty()) throw Fail(400, "Contanos el motivo del reclamo.")
            o.put("dispute_status", "open").put("dispute_reason", r.str("reason")).put("payout_status", "held")
            sellers(o).forEach { notify(it, "order", o.getString("id"), "Abrieron un reclamo", r.str("reason")) }
            created()
        }
        r.on("GET", "api/orders/*/tracking") -> {
            val mp = order(r.args[0]).optJSONObject("meetingPoint")
            copy(tracking[r.args[0]] ?: JSONObject().put("active", false).put("lat", 0.0).put("lng", 0.0).put("accuracy", 0.0).put("arrived", false).put("updatedAt", 0L))
                .put("mpLat", mp?.opt("lat") ?: JSONObject.NULL).put("mpLng", mp?.opt("lng") ?: JSONObject.NULL).put("geofenceRadiusM", 100)
        }
        r.on("POST", "api/orders/*/tracking/location") -> {
            val o = order(r.args[0], buyer = false)
            val t = tracking[r.args[0]]?.takeIf { it.getBoolean("active") } ?: throw Fail(409, "El seguimiento no está activo.")
            val lat = r.body.getDouble("lat")
            val lng = r.body.getDouble("lng")
            val mp = o.optJSONObject("meetingPoint")?.takeIf { !it.isNull("lat") && !it.isNull("lng") }
            val arrived = mp != null && km(lat, lng, mp.getDouble("lat"), mp.getDouble("lng")) * 1000 <= 100
            t.put("lat", lat).put("lng", lng).put("accuracy", r.body.optDouble("accuracy", 0.0)).put("arrived", arrived).put("updatedAt", now())
            JSONObject().put("arrived", arrived)
        }
        // The code sends start/stop as POST without a body, and as PUT with {} in its other version.
        (r.on("POST", "api/orders/*/tracking/*") || r.on("PUT", "api/orders/*/tracking/*")) && r.args[1] in setOf("start", "stop") -> {
            val o = order(r.args[0], buyer = false)
            val start = r.args[1] == "start"
            tracking.getOrPut(r.args[0]) { JSONObject().put("lat", 0.0).put("lng", 0.0).put("accuracy", 0.0).put("arrived", false) }
                .put("active", start).put("updatedAt", now())
            if (start) notify(o.getString("user_id"), "order", o.getString("id"), "Tu pedido está en camino", "Seguí la entrega en vivo.")
            OK
        }
        r.on("GET", "api/payment/info") -> paymentInfo
        r.on("POST", "api/artisan/payout") -> {
            payouts[r.self(r.str("artisanId"))] = copy(r.body).apply { remove("artisanId") }
            OK
        }
        r.on("GET", "api/artisan/payout/*") -> payouts[r.self(r.args[0])] ?: JSONObject()
        r.on("POST", "api/artisan/verification") -> {
            val aid = r.self(r.str("artisanId"))
            if (r.str("ciNumber").isEmpty() || r.str("idPhotoUrl").isEmpty()) throw Fail(400, "Completá tu número de CI y la foto del documento.")
            if (verification[aid] == "verified") throw Fail(409, "Tu cuenta ya está verificada.")
            verification[aid] = "pending"
            created()
        }
        r.on("GET", "api/artisan/verification/*") -> {
            r.uid
            JSONObject().put("status", verification[r.args[0]] ?: "none")
        }
        // Four calls post parts of the profile here (profile, store, template, sections): merged.
        r.on("POST", "api/artisan/profile") -> {
            val p = profiles.getOrPut(r.self(r.str("artisanId"))) { JSONObject() }
            r.body.keys().forEach { if (it != "artisanId") p.put(it, r.body.get(it)) }
            OK
        }
        r.on("GET", "api/artisan/profile/*") -> profiles[r.args[0]] ?: JSONObject()
        r.on("GET", "api/wallet/*") -> wallet(r.self(r.args[0]))
        r.on("POST", "api/wallet/*/cashout") -> {
            cashout(r.self(r.args[0]))
            created()
        }
        r.on("GET", "api/coupons/mine/*") -> JSONArray(coupons.values.filter { it.getString("artisanId") == r.self(r.args[0]) })
        r.on("POST", "api/coupons/validate") -> {
            val uid = r.self(r.str("userId"))
            val (c, off) = discount(r.str("code"), lines(uid, r.body.optJSONArray("items") ?: JSONArray()))
            JSONObject().put("code", c.getString("code")).put("discountBs", off)
        }
        r.on("POST", "api/coupons") -> {
            val aid = r.self(r.str("artisanId"))
            val code = r.str("code").uppercase()
            val type = r.str("type")
            val value = r.body.optDouble("value", 0.0)
            when {
                !code.matches(Regex("[A-Z0-9_-]{3,20}")) -> throw Fail(400, "El código lleva de 3 a 20 letras o números.")
                type !in setOf("fixed", "percent") -> throw Fail(400, "Tipo de cupón inválido.")
                value <= 0 || (type == "percent" && value > 100) -> throw Fail(400, "El valor del descuento no es válido.")
                code in coupons -> throw Fail(409, "Ya existe un cupón con ese código.")
            }
            coupons[code] = JSONObject().put("code", code).put("artisanId", aid).put("type", type).put("value", value)
                .put("minTotal", r.body.optDouble("minTotal", 0.0)).put("maxUses", r.body.optInt("maxUses")).put("usedCount", 0)
                .put("expiresAt", r.body.optLong("expiresAt")).put("active", true)
            created()
        }
        r.on("PUT", "api/coupons/*/toggle") -> coupon().let { it.put("active", !it.getBoolean("active")); OK }
        r.on("DELETE", "api/coupons/*") -> {
            coupons.remove(coupon().getString("code"))
            OK
        }
        else -> null
    }
}
