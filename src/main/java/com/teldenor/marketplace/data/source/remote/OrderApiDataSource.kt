/*
 * Wraps the marketplace's REST backend for orders, payments, coupons, wallets, artisan profiles
 * and delivery tracking. Each public method runs a blocking HttpURLConnection request on
 * Dispatchers.IO through openConn, writes a JSON body for POST and PUT, checks the status code,
 * and maps the response JSON into model objects. The private toOrder and toItems extensions hold
 * the order parsing shared by the user, artisan, single-order and cached reads. Failures come back
 * either as Result.failure with a Spanish message for the user, or as an empty or default value
 * for lookups such as payment info, payout info, coupons, agreements and verification status. The
 * only shared state is the injected OfflineCache: getOrdersByUser writes it and
 * getCachedOrdersByUser reads it under the same "orders_user_<userId>" key, so the cached read can
 * return orders only after an online fetch for that user has succeeded.
 */
package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.ArtisanPublicProfile
import com.teldenor.marketplace.data.model.Coupon
import com.teldenor.marketplace.data.model.CouponDiscount
import com.teldenor.marketplace.data.model.DeliveryTracking
import com.teldenor.marketplace.data.model.MeetingPoint
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.OrderItem
import com.teldenor.marketplace.data.model.PayoutInfo
import com.teldenor.marketplace.data.model.Wallet
import com.teldenor.marketplace.data.model.WalletEntry
import com.teldenor.marketplace.util.OfflineCache
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no per-request state besides the injected cache; every call builds and uses its own
 * connection, so calls do not depend on one another's order.
 */
class OrderApiDataSource @Inject constructor(
    private val cache: OfflineCache
) {
    /**
     * Every endpoint path is appended to this root, which has no trailing slash, so each path
     * passed to openConn starts with "/".
     */
    private val baseUrl = "https://api.marketplace.example/api"

    /**
     * Only 201 Created counts as success; any other status becomes a failure carrying the server's
     * "error" text through errorMessage.
     */
    suspend fun createOrder(request: CreateOrderRequest): Result<CreateOrderResponse> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders", "POST")
                val body = JSONObject().apply {
                    put("userId",          request.userId)
                    put("userName",        request.userName)
                    put("userPhone",       request.userPhone)
                    put("deliveryAddress", request.deliveryAddress)
                    put("deliveryCity",    request.deliveryCity)
                    // Missing optional fields are sent as JSON null rather than left out, because
                    // org.json's put with a Kotlin null removes the key, while JSONObject.NULL
                    // keeps the key present with a null value.
                    put("deliveryMethod",  request.deliveryMethod ?: JSONObject.NULL)
                    put("notes",           request.notes          ?: JSONObject.NULL)
                    put("couponCode",      request.couponCode     ?: JSONObject.NULL)
                    put("paymentMethod",   request.paymentMethod  ?: JSONObject.NULL)
                    // Line items are serialized in request order, each with its own nullable
                    // artisan and variant fields handled the same way as the top-level optionals.
                    put("items", JSONArray().apply {
                        request.items.forEach { item ->
                            put(JSONObject().apply {
                                put("productId",    item.productId)
                                put("productName",  item.productName)
                                put("artisanId",    item.artisanId   ?: JSONObject.NULL)
                                put("artisanName",  item.artisanName ?: JSONObject.NULL)
                                put("quantity",     item.quantity)
                                put("unitPrice",    item.unitPrice)
                                put("variant",      item.variant ?: JSONObject.NULL)
                            })
                        }
                    })
                }
                // The body must be fully written and the stream closed before responseCode is
                // read, because reading the status is what sends the request and waits for the
                // reply.
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
                val code = conn.responseCode
                if (code == HttpURLConnection.HTTP_CREATED) {
                    // getString and getDouble throw when a key is missing, so a 201 reply without
                    // orderId, total, commissionAmount or paymentStatus falls into the catch below
                    // and is reported with the connection message.
                    val response = JSONObject(conn.inputStream.bufferedReader().readText())
                    Result.success(
                        CreateOrderResponse(
                            orderId          = response.getString("orderId"),
                            total            = response.getDouble("total"),
                            commissionAmount = response.getDouble("commissionAmount"),
                            paymentStatus    = response.getString("paymentStatus")
                        )
                    )
                } else {
                    Result.failure(Exception(errorMessage(conn, code)))
                }
            } catch (_: Exception) {
                // Every exception ends here, including a JSON parse error on a 201 reply, so the
                // caller sees the same connection message for network and parse problems.
                Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
        }

    // Órdenes del usuario — GET /api/orders/user/:userId
    suspend fun getOrdersByUser(userId: String): Result<List<Order>> =
        withContext(Dispatchers.IO) {
            // The read and the parse use separate try blocks: return@withContext leaves the whole
            // coroutine block, so a non-200 status or a network error returns early and the parse
            // step below never runs.
            val raw = try {
                val conn = openConn("$baseUrl/orders/user/$userId", "GET")
                val code = conn.responseCode
                // A non-200 reply is reported only as "Error <code>"; unlike methods that call
                // errorMessage, the server's error body is not read here.
                if (code != HttpURLConnection.HTTP_OK) return@withContext Result.failure(Exception("Error $code"))
                // The raw body is cached only after it parses, so a body that fails to parse
                // leaves the cached copy untouched.
                conn.inputStream.bufferedReader().readText()
            } catch (_: Exception) {
                return@withContext Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
            try {
                val arr = JSONArray(raw)
                // Every entry is parsed before anything is saved, so one malformed order, for
                // example one without "id", throws and leaves the earlier cached copy in place.
                val orders = (0 until arr.length()).map { arr.getJSONObject(it).toOrder() }
                // Overwrites the previous snapshot for this user; for userId "u1" the key is
                // "orders_user_u1", the same key getCachedOrdersByUser reads.
                cache.save("orders_user_$userId", raw)
                Result.success(orders)
            } catch (_: Exception) {
                // A parse failure is reported with the same text as a network failure, so callers
                // cannot tell the two apart.
                Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
            }
        }

    // Caché del usuario — sin red
    suspend fun getCachedOrdersByUser(userId: String): List<Order>? =
        withContext(Dispatchers.IO) {
            // Returns null both when nothing was ever cached and, through the catch below, when
            // the stored text no longer parses; a cached "[]" gives an empty list, not null.
            val raw = cache.load("orders_user_$userId") ?: return@withContext null
            try {
                val arr = JSONArray(raw)
                (0 until arr.length()).map { arr.getJSONObject(it).toOrder() }
            } catch (_: Exception) { null }
        }


    /**
     * The result is not cached, unlike the per-user list, so there is no offline fallback for
     * artisan orders.
     */
    suspend fun getOrdersByArtisan(artisanId: String): Result<List<Order>> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/artisan/$artisanId", "GET")
            when (val code = conn.responseCode) {
                200 -> {
                    val body = conn.inputStream.bufferedReader().readText()
                    val arr = JSONArray(body)
                    // Passing "artisan_items" to toOrder fills Order.artisanItems from that key;
                    // the regular "items" array is parsed as well.
                    Result.success(List(arr.length()) { arr.getJSONObject(it).toOrder("artisan_items") })
                }
                else -> Result.failure(Exception("Error $code"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
        }
    }

    /** GET /orders/:orderId */
    suspend fun getOrderById(orderId: String): Result<Order> = withContext(Dispatchers.IO) {
        try {
            // toOrder gets no artisanItemsKey here, so the returned Order always has an empty
            // artisanItems list.
            val conn = openConn("$baseUrl/orders/$orderId", "GET")
            when (val code = conn.responseCode) {
                200 -> Result.success(JSONObject(conn.inputStream.bufferedReader().readText()).toOrder())
                else -> Result.failure(Exception(errorMessage(conn, code)))
            }
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
        }
    }

    /**
     * Only status is required; each optional field is added only when it is non-null and
     * non-blank, so passing "" or whitespace behaves like passing null.
     */
    suspend fun updateOrderStatus(
        orderId: String,
        status: String,
        shippingInfo: String? = null,
        deliveryProofUrl: String? = null,
        cancelReason: String? = null,
        trackingCode: String? = null
    ): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders/$orderId/status", "PUT")
                // Example: status "shipped" with trackingCode "AB12" and everything else null
                // sends {"status":"shipped","trackingCode":"AB12"}.
                val payload = JSONObject().apply {
                    put("status", status)
                    if (!shippingInfo.isNullOrBlank()) put("shippingInfo", shippingInfo)
                    if (!deliveryProofUrl.isNullOrBlank()) put("deliveryProofUrl", deliveryProofUrl)
                    if (!cancelReason.isNullOrBlank()) put("cancelReason", cancelReason)
                    if (!trackingCode.isNullOrBlank()) put("trackingCode", trackingCode)
                }.toString()
                conn.outputStream.use { it.write(payload.toByteArray()) }
                // Only 200 counts as success; 201 or any other code becomes "Error <code>" without
                // reading the error body.
                when (val code = conn.responseCode) {
                    200  -> Result.success(Unit)
                    else -> Result.failure(Exception("Error $code"))
                }
            } catch (e: Exception) {
                Result.failure(Exception("No se pudo actualizar el estado."))
            }
        }

    /**
     * GET /payment/info — datos de cobro (QR) de la plataforma. Ante CUALQUIER fallo
     * devolvemos un estado "no disponible".
     */
    suspend fun getPaymentInfo(): PaymentInfo = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/payment/info", "GET")
            // Any status other than 200 gives the same default PaymentInfo() as a network failure.
            if (conn.responseCode != 200) return@withContext PaymentInfo()
            val json = JSONObject(conn.inputStream.bufferedReader().readText())
            // qrUrl is filled only when "available" is true (optBoolean gives false when the key
            // is missing); payee becomes "" when missing.
            PaymentInfo(
                qrUrl = if (json.optBoolean("available")) json.optString("qrUrl") else null,
                payee = json.optString("payee")
            )
        } catch (e: Exception) {
            // Plataforma caída o sin conexión: estado "no disponible".
            PaymentInfo()
        }
    }


    /**
     * The proof URL is sent as JSON encoded in UTF-8, and only 200 counts as success.
     */
    suspend fun submitPaymentProof(orderId: String, proofUrl: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders/$orderId/payment-proof", "PUT")
                conn.outputStream.use { it.write(JSONObject().put("proofUrl", proofUrl).toString().toByteArray(Charsets.UTF_8)) }
                // Reading responseCode a second time in the failure branch returns the status
                // already received; it does not resend the request.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) { Result.failure(Exception("No se pudo enviar el comprobante.")) }
        }

    /**
     * Accepts either 200 or 201 as success; other codes become "Error <code>".
     */
    suspend fun openDispute(orderId: String, reason: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/orders/$orderId/dispute", "POST")
                conn.outputStream.use { it.write(JSONObject().put("reason", reason).toString().toByteArray(Charsets.UTF_8)) }
                if (conn.responseCode == HttpURLConnection.HTTP_CREATED ||
                    conn.responseCode == HttpURLConnection.HTTP_OK) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) { Result.failure(Exception("No se pudo enviar el reclamo.")) }
        }

    /**
     * The endpoint path carries no id, so artisanId travels in the body alongside the payout
     * fields; either 200 or 201 counts as success.
     */
    suspend fun savePayoutInfo(artisanId: String, payout: PayoutInfo): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/artisan/payout", "POST")
                conn.outputStream.use { it.write(JSONObject()
                    .put("artisanId", artisanId)
                    .put("method",    payout.method)
                    .put("qrUrl",     payout.qrUrl)
                    .put("phone",     payout.phone)
                    .put("holder",    payout.holder)
                    .put("note",      payout.note)
                    .toString().toByteArray(Charsets.UTF_8)) }
                if (conn.responseCode == HttpURLConnection.HTTP_CREATED ||
                    conn.responseCode == HttpURLConnection.HTTP_OK) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) { Result.failure(Exception("No se pudieron guardar los datos de cobro.")) }
        }


    // ─── Identity Verification ───

    suspend fun submitVerification(artisanId: String, idPhotoUrl: String, ciNumber: String): Result<Unit> = withContext(Dispatchers.IO) {
        // Accepts 200 or 201; other codes surface the server's "error" text through errorMessage,
        // and exceptions give a fixed message.
        try {
            val conn = openConn("$baseUrl/artisan/verification", "POST")
            val json = JSONObject()
                .put("artisanId", artisanId)
                .put("idPhotoUrl", idPhotoUrl)
                .put("ciNumber", ciNumber).toString()
            conn.outputStream.use { it.write(json.toByteArray()) }
            if (conn.responseCode in listOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED))
                Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo enviar la verificación.")) }
    }

    suspend fun getVerificationStatus(artisanId: String): String = withContext(Dispatchers.IO) {
        // Returns "none" for a non-200 reply, a network error, a parse error or a reply without
        // "status", so "none" does not by itself mean the artisan never submitted anything.
        try {
            val conn = openConn("$baseUrl/artisan/verification/$artisanId", "GET")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                JSONObject(conn.inputStream.bufferedReader().readText()).optString("status", "none")
            } else "none"
        } catch (e: Exception) { "none" }
    }

    // ─── Payout Info ───

    suspend fun getPayoutInfo(artisanId: String): PayoutInfo = withContext(Dispatchers.IO) {
        // A non-200 reply or any exception yields PayoutInfo() with its constructor defaults; keys
        // missing from a 200 reply become "" through optString.
        try {
            val conn = openConn("$baseUrl/artisan/payout/$artisanId", "GET")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val json = JSONObject(conn.inputStream.bufferedReader().readText())
                PayoutInfo(
                    method = json.optString("method"),
                    qrUrl = json.optString("qrUrl"),
                    phone = json.optString("phone"),
                    holder = json.optString("holder"),
                    note = json.optString("note")
                )
            } else PayoutInfo()
        } catch (e: Exception) { PayoutInfo() }
    }

    // ─── Wallet ───

    suspend fun getWallet(artisanId: String): Result<Wallet> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/wallet/$artisanId", "GET")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val obj = JSONObject(conn.inputStream.bufferedReader().readText())
                // A wallet reply without "entries" gives an empty entry list instead of failing.
                val arr = obj.optJSONArray("entries") ?: JSONArray()
                val entries = (0 until arr.length()).map { i ->
                    val e = arr.getJSONObject(i)
                    // Missing entry fields fall back to "" for strings, 0.0 for amount and 0 for
                    // createdAt.
                    WalletEntry(
                        type = e.optString("type"),
                        amount = e.optDouble("amount", 0.0),
                        note = e.optString("note"),
                        createdAt = e.optLong("createdAt")
                    )
                }
                // minCashout 50 and debtThreshold 100 are client-side defaults used only when the
                // reply lacks those keys.
                Result.success(
                    Wallet(
                        balance = obj.optDouble("balance", 0.0),
                        minCashout = obj.optInt("minCashout", 50),
                        debtThreshold = obj.optInt("debtThreshold", 100),
                        blocked = obj.optBoolean("blocked", false),
                        pendingEscrow = obj.optDouble("pendingEscrow", 0.0),
                        pendingCashout = obj.optJSONObject("pendingCashout")?.optDouble("amount"),
                        entries = entries
                    )
                )
            } else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo cargar la billetera.")) }
    }


    /** Solicita el cobro del saldo del artesano. */
    suspend fun requestCashout(artisanId: String): Result<Unit> = withContext(Dispatchers.IO) {
        // Success is 200 or 201; other codes carry the server's error text.
        try {
            val conn = openConn("$baseUrl/wallet/$artisanId/cashout", "POST")
            // POST connections have doOutput enabled by openConn, so an empty JSON object is
            // written as the request body.
            conn.outputStream.use { it.write("{}".toByteArray()) }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo solicitar el cobro."))
        }
    }

    /** Guarda foto, bio, tiempo de atención y estado del artesano. */
    suspend fun saveArtisanProfile(
        artisanId: String,
        photoUrl: String,
        bio: String,
        attentionHours: String,
        paused: Boolean
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // saveStoreCustomization, saveStoreTemplate and saveStoreSections post to this same
            // endpoint, each with artisanId plus only its own subset of fields.
            val conn = openConn("$baseUrl/artisan/profile", "POST")
            conn.outputStream.use {
                it.write(
                    JSONObject()
                        .put("artisanId", artisanId)
                        .put("photoUrl", photoUrl)
                        .put("bio", bio)
                        .put("attentionHours", attentionHours)
                        .put("paused", paused)
                        .toString()
                        .toByteArray()
                )
            }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo guardar el perfil."))
        }
    }

    /** Lista cupones del artesano. */
    suspend fun getMyCoupons(artisanId: String): List<Coupon> =
        withContext(Dispatchers.IO) {
            // Returns an empty list for a non-200 reply, a network error or a parse error, so
            // callers cannot tell a failure from having no coupons.
            try {
                val conn = openConn("$baseUrl/coupons/mine/$artisanId", "GET")
                if (conn.responseCode != 200) return@withContext emptyList()
                val arr = JSONArray(conn.inputStream.bufferedReader().readText())
                (0 until arr.length()).map { i ->
                    arr.getJSONObject(i).let {
                        // Missing numeric fields become 0 (maxUses, usedCount, expiresAt) or 0.0
                        // (value, minTotal), and missing active becomes false.
                        Coupon(
                            code = it.optString("code"),
                            type = it.optString("type"),
                            value = it.optDouble("value", 0.0),
                            minTotal = it.optDouble("minTotal", 0.0),
                            maxUses = it.optInt("maxUses"),
                            usedCount = it.optInt("usedCount"),
                            expiresAt = it.optLong("expiresAt"),
                            active = it.optBoolean("active")
                        )
                    }
                }
            } catch (e: Exception) {
                emptyList()
            }
        }

    /** Crea un cupón. */
    suspend fun createCoupon(
        artisanId: String,
        code: String,
        type: String,
        value: Double,
        minTotal: Double,
        maxUses: Int,
        expiresAt: Long
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Sends the coupon definition as given; the client does not check the values. Success is
        // 200 or 201, and other codes carry the server's error text.
        try {
            val conn = openConn("$baseUrl/coupons", "POST")
            conn.outputStream.use {
                it.write(
                    JSONObject()
                        .put("artisanId", artisanId)
                        .put("code", code)
                        .put("type", type)
                        .put("value", value)
                        .put("minTotal", minTotal)
                        .put("maxUses", maxUses)
                        .put("expiresAt", expiresAt)
                        .toString()
                        .toByteArray()
                )
            }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo crear el cupón."))
        }
    }


    /** Activa/desactiva un cupón del catálogo por código. */
    suspend fun toggleCoupon(code: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // The code is form-encoded before it goes into the path, so a space becomes "+", for
            // example "VERANO 10" becomes "VERANO+10".
            val conn = openConn("$baseUrl/coupons/${URLEncoder.encode(code, "UTF-8")}/toggle", "PUT")
            conn.outputStream.use { it.write("{}".toByteArray()) }
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo actualizar el cupón."))
        }
    }

    /** Borra un cupón del catálogo por código. */
    suspend fun deleteCoupon(code: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // DELETE is not POST or PUT, so openConn leaves doOutput off and no body is sent.
            val conn = openConn("$baseUrl/coupons/${URLEncoder.encode(code, "UTF-8")}", "DELETE")
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo borrar el cupón."))
        }
    }

    /**
     * Valida un cupón contra el backend. `items` = pares (productId, quantity).
     * Éxito -> Result.success(CouponDiscount) con el descuento; error -> Result.failure.
     */
    suspend fun validateCoupon(
        userId: String,
        code: String,
        items: List<Pair<String, Int>>
    ): Result<CouponDiscount> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/coupons/validate", "POST")
            val body = JSONObject()
                .put("userId", userId)
                .put("code", code)
                .put("items", JSONArray().apply {
                    // Each pair is destructured as (productId, quantity) and sent as one object in
                    // the items array, in list order.
                    items.forEach { (pid, qty) ->
                        put(JSONObject().put("productId", pid).put("quantity", qty))
                    }
                })
                .toString()
            conn.outputStream.use { it.write(body.toByteArray()) }

            if (conn.responseCode == 200) {
                val response = conn.inputStream.bufferedReader().readText()
                val json = JSONObject(response)
                // discountBs is truncated toward zero by toInt, so a reply of 12.9 gives 12; a
                // missing value gives 0.
                Result.success(
                    CouponDiscount(
                        code = json.optString("code"),
                        discountBs = json.optDouble("discountBs", 0.0).toInt()
                    )
                )
            } else {
                Result.failure(Exception(errorMessage(conn, conn.responseCode)))
            }
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo validar el cupón."))
        }
    }

    /** Convenios del cliente: productId -> precio convenido. Vacío si falla/no hay. */
    suspend fun getPriceAgreements(userId: String): Map<String, Int> = withContext(Dispatchers.IO) {
        try {
            // The userId is form-encoded before it goes into the path, unlike the order and
            // artisan ids used by the other endpoints.
            val conn = openConn("$baseUrl/orders/agreements/${URLEncoder.encode(userId, "UTF-8")}", "GET")
            if (conn.responseCode == 200) {
                val response = conn.inputStream.bufferedReader().readText()
                val arr = JSONArray(response)
                // Entries with a blank or missing productId are skipped; a productId that appears
                // twice keeps the later price because put overwrites.
                buildMap {
                    for (i in 0 until arr.length()) {
                        val o = arr.getJSONObject(i)
                        val pid = o.optString("productId")
                        // Prices are truncated to Int, so 35.5 becomes 35, and a missing price
                        // becomes 0.
                        if (pid.isNotBlank()) put(pid, o.optDouble("price", 0.0).toInt())
                    }
                }
            } else {
                // A non-200 reply and an exception both give an empty map, the same as a client
                // with no agreements.
                emptyMap()
            }
        } catch (e: Exception) {
            emptyMap()
        }
    }


    // ── ARTISAN PROFILE ───────────────────────────────────────────────────────


    suspend fun getArtisanProfile(artisanId: String): ArtisanPublicProfile =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/artisan/profile/$artisanId", "GET")
                // All string fields default to "" through optString and paused to false; a non-200
                // reply or any exception gives ArtisanPublicProfile() instead.
                if (conn.responseCode == 200) {
                    val json = JSONObject(conn.inputStream.bufferedReader().readText())
                    ArtisanPublicProfile(
                        photoUrl           = json.optString("photoUrl"),
                        bio                = json.optString("bio"),
                        attentionHours     = json.optString("attentionHours"),
                        paused             = json.optBoolean("paused"),
                        coverUrl           = json.optString("coverUrl"),
                        storeName          = json.optString("storeName"),
                        instagram          = json.optString("instagram"),
                        facebook           = json.optString("facebook"),
                        tiktok             = json.optString("tiktok"),
                        whatsapp           = json.optString("whatsapp"),
                        accentColor        = json.optString("accentColor"),
                        storeTemplate      = json.optString("storeTemplate"),
                        storeSections      = json.optString("storeSections"),
                        storeBadges        = json.optString("storeBadges"),
                        storePolicies      = json.optString("storePolicies"),
                        galleryUrls        = json.optString("galleryUrls"),
                        storeTheme         = json.optString("storeTheme"),
                    )
                } else ArtisanPublicProfile()
            } catch (e: Exception) {
                ArtisanPublicProfile()
            }
        }

    /**
     * Posts the store's cover, name, bio, social handles, colour, badges, policies, gallery and
     * theme together with artisanId to the shared artisan profile endpoint. It writes the body as
     * UTF-8 JSON and returns success on 200 or 201, "Error <code>" on any other status, and a
     * fixed message on any exception.
     */
    suspend fun saveStoreCustomization(
        artisanId: String,
        coverUrl: String,
        storeName: String,
        bio: String,
        instagram: String,
        facebook: String,
        tiktok: String,
        whatsapp: String,
        accentColor: String,
        storeBadges: String,
        storePolicies: String,
        galleryUrls: String,
        storeTheme: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn(
                "$baseUrl/artisan/profile", "POST"
            )
            conn.outputStream.use { out ->
                val body = JSONObject()
                    .put("artisanId",     artisanId)
                    .put("coverUrl",      coverUrl)
                    .put("storeName",     storeName)
                    .put("bio",           bio)
                    .put("instagram",     instagram)
                    .put("facebook",      facebook)
                    .put("tiktok",        tiktok)
                    .put("whatsapp",      whatsapp)
                    .put("accentColor",   accentColor)
                    .put("storeBadges",   storeBadges)
                    .put("storePolicies", storePolicies)
                    .put("galleryUrls",   galleryUrls)
                    .put("storeTheme",    storeTheme)
                    .toString()
                out.write(body.toByteArray(Charsets.UTF_8))
            }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo guardar la tienda."))
        }
    }

    /**
     * Posts only artisanId and storeTemplate to the shared artisan profile endpoint, so this call
     * carries none of the other profile fields. Success is 200 or 201, any other status gives
     * "Error <code>", and exceptions give a fixed message.
     */
    suspend fun saveStoreTemplate(
        artisanId: String,
        templateId: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn(
                "$baseUrl/artisan/profile", "POST"
            )
            conn.outputStream.use { out ->
                val body = JSONObject()
                    .put("artisanId",     artisanId)
                    .put("storeTemplate", templateId)
                    .toString()
                out.write(body.toByteArray(Charsets.UTF_8))
            }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo guardar la plantilla."))
        }
    }


    /** Guarda el JSON de secciones de la tienda del artesano. */
    suspend fun saveStoreSections(artisanId: String, sectionsJson: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/artisan/profile", "POST")
            // sectionsJson is stored as a JSON string value, quoted and escaped, not as a nested
            // object, so the receiver gets text it must parse again.
            conn.outputStream.use { it.write(JSONObject().put("artisanId", artisanId)
                .put("storeSections", sectionsJson).toString().toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) { Result.failure(Exception("No se pudieron guardar las secciones.")) }
    }

    /** Lee el estado del seguimiento de entrega de un pedido. */
    suspend fun getDeliveryTracking(orderId: String): Result<DeliveryTracking> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/$orderId/tracking", "GET")
            val code = conn.responseCode
            if (code == HttpURLConnection.HTTP_OK) {
                val json = JSONObject(conn.inputStream.bufferedReader().readText())
                // DeliveryTracking is built positionally, so the order of these arguments must
                // match its constructor; lat, lng and accuracy default to 0.0, flags to false, and
                // updatedAt to 0.
                Result.success(DeliveryTracking(
                    json.optBoolean("active"),
                    json.optDouble("lat", 0.0),
                    json.optDouble("lng", 0.0),
                    json.optDouble("accuracy", 0.0),
                    json.optBoolean("arrived"),
                    // mpLat/mpLng quedan en null si el backend los manda nulos o no los manda.
                    if (json.isNull("mpLat")) null else json.optDouble("mpLat"),
                    if (json.isNull("mpLng")) null else json.optDouble("mpLng"),
                    json.optLong("updatedAt"),
                    json.optInt("geofenceRadiusM", 100)
                ))
            } else Result.failure(Exception(errorMessage(conn, code)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo conectar. Verificá tu conexión.")) }
    }

    suspend fun setDeliveryTrackingActive(orderId: String, start: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // The action is chosen by path: start true posts to ".../tracking/start" and false to
            // ".../tracking/stop"; only 200 counts as success.
            val conn = openConn("$baseUrl/orders/$orderId/tracking/${if (start) "start" else "stop"}", "POST")
            val code = conn.responseCode
            if (code == 200) Result.success(Unit) else Result.failure(Exception(errorMessage(conn, code)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo conectar. Verificá tu conexión.")) }
    }

    /** El artesano (dueño/admin) reporta su ubicación durante un despacho. */
    suspend fun updateDeliveryLocation(orderId: String, lat: Double, lng: Double, accuracy: Double): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/orders/$orderId/tracking/location", "POST")
            // Coordinates and accuracy are sent as JSON numbers encoded in UTF-8.
            conn.outputStream.use { out ->
                out.write(JSONObject().put("lat", lat).put("lng", lng).put("accuracy", accuracy)
                    .toString().toByteArray(Charsets.UTF_8))
            }
            val code = conn.responseCode
            // On 200 the result is the server's "arrived" flag, which is false when the key is
            // missing; any other status is a failure with the server's error text.
            if (code == 200) Result.success(JSONObject(conn.inputStream.bufferedReader().readText()).optBoolean("arrived"))
            else Result.failure(Exception(errorMessage(conn, code)))
        } catch (e: Exception) { Result.failure(Exception("No se pudo conectar. Verificá tu conexión.")) }
    }

    /**
     * Builds every request: it sets JSON Content-Type and Accept headers and 10-second connect and
     * read timeouts, enables output only for POST and PUT so only those methods can write a body,
     * and hands the connection to AuthToken.attach before returning it. The connection is not
     * opened here; the caller's first write or responseCode read does that.
     */
    private fun openConn(url: String, method: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method; setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept", "application/json"); connectTimeout = 10000; readTimeout = 10000
            if (method == "POST" || method == "PUT") doOutput = true
            AuthToken.attach(this)
        }


    /**
     * Reads the error body and returns its "error" string. A null errorStream, text that is not
     * JSON, or a missing key all fall back to "Error del servidor (<code>)", so a 409 with a
     * plain-text body gives "Error del servidor (409)".
     */
    private fun errorMessage(conn: HttpURLConnection, code: Int): String =
        runCatching {
            val text = conn.errorStream.bufferedReader().readText()
            JSONObject(text).getString("error")
        }.getOrDefault("Error del servidor ($code)")

    /**
     * Parsea items de un JSONArray a List<OrderItem>. Tolera ausencia/null del array
     * (→ lista vacía).
     */
    private fun JSONArray?.toItems(): List<OrderItem> {
        // A missing or null items array gives an empty list rather than an error, which is what
        // lets toOrder leave artisanItems empty when no key is given.
        if (this == null) return emptyList()
        return (0 until length()).map { j ->
            val it = getJSONObject(j)
            // Item keys are snake_case here, while createOrder sends camelCase; a missing
            // unit_price or subtotal becomes NaN through optDouble, and a missing quantity becomes
            // 0.
            OrderItem(
                productId = it.optString("product_id"),
                productName = it.optString("product_name"),
                artisanId = it.optString("artisan_id").ifEmpty { null },
                artisanName = it.optString("artisan_name").ifEmpty { null },
                quantity = it.optInt("quantity"),
                unitPrice = it.optDouble("unit_price"),
                subtotal = it.optDouble("subtotal"),
                // Un 'variant: null' hace que optString devuelva el literal "null"
                // (NO el fallback). Lo normalizamos a "".
                variant = it.optString("variant").let { v -> if (v == "null") "" else v },
            )
        }
    }

    /**
     * Parsea un objeto order del backend a Order. Lee snake_case (user_id, created_at...).
     * Los items del artesano se leen de la key `artisanItemsKey`, si se indica; si no,
     * quedan vacíos.
     */
    private fun JSONObject.toOrder(artisanItemsKey: String? = null): Order {
        // Both arrays may be null here; toItems turns null into an empty list, so a missing
        // "items" key never makes the order parse fail.
        val itemsArray = optJSONArray("items")
        // The artisan item array is looked up only when a key is given, so getOrderById and the
        // per-user reads always get an empty artisanItems list.
        val artisanItemsArray = artisanItemsKey?.let { optJSONArray(it) }
        // Meeting point: null si no viene.
        val meetingPoint = optJSONObject("meetingPoint")?.let { mp ->
            MeetingPoint(
                place = mp.optString("place"),
                lat = if (mp.isNull("lat")) null else mp.optDouble("lat"),
                lng = if (mp.isNull("lng")) null else mp.optDouble("lng"),
                whenText = mp.optString("when"),
                note = mp.optString("note"),
            )
        }
        // "id" is the only field read with getString, so an order without it throws and makes the
        // calling list or single read fail; every other field falls back to "" or 0.
        return Order(
            id = getString("id"),
            userId = optString("user_id"),
            userName = optString("user_name"),
            userPhone = optString("user_phone"),
            deliveryAddress = optString("delivery_address"),
            deliveryCity = optString("delivery_city"),
            total = optDouble("total"),
            paymentStatus = optString("payment_status"),
            // Estado del pedido: se lee de order_status.
            orderStatus = optString("order_status"),
            paymentMethod = optString("payment_method"),
            createdAt = optString("created_at"),
            items = itemsArray.toItems(),
            artisanItems = artisanItemsArray.toItems(),
            // Si el backend no manda los campos, degradamos a held/none.
            payoutStatus = optString("payout_status").ifEmpty { "held" },
            disputeStatus = optString("dispute_status").ifEmpty { "none" },
            shippingInfo = optString("shipping_info"),
            trackingCode = optString("tracking_code"),
            deliveryMethod = optString("delivery_method"),
            // Prueba de entrega. optString → "" si el backend no la manda.
            deliveryProofUrl = optString("delivery_proof_url"),
            // Marcas de tiempo por transición. optLong → 0 si falta.
            confirmedAt = optLong("confirmed_at"),
            preparingAt = optLong("preparing_at"),
            shippedAt = optLong("shipped_at"),
            deliveredAt = optLong("delivered_at"),
            // Motivo de cancelación. Default "" si no viene.
            cancelReason = optString("cancel_reason"),
            // Notas del comprador. Default "" si no vienen.
            notes = optString("notes"),
            // Pago rechazado. 0/ausente = no.
            paymentRejected = optInt("payment_rejected", 0) == 1,
            meetingPoint = meetingPoint,
        )
    }
}
