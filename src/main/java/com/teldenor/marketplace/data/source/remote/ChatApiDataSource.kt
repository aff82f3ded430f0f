/*
 * Talks to a REST chat backend through HttpURLConnection: two cold flows poll list endpoints, and
 * each suspend method opens one connection, writes a JSON body and maps the status code to a
 * result. Every request is built by openConn, which sets JSON headers, ten-second timeouts and
 * output mode for POST and PUT, then calls AuthToken.attach; ids in paths first pass through enc.
 * Polled responses are saved raw in ChatCache, keyed by user or chat id, and then parsed by
 * parseChats or parseMessages. Those share toChat and toMessage with getOrCreateChat. Most write
 * methods catch any exception and return a failure with a fixed Spanish message, and
 * getBlockStatus falls back to a default status instead of failing.
 */
package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.Chat
import com.teldenor.marketplace.data.model.ChatBlockStatus
import com.teldenor.marketplace.data.model.ChatMessage
import com.teldenor.marketplace.util.ChatCache
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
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
 * Mensajería a través de la API REST: `java.net.URL` en [Dispatchers.IO],
 * con la autenticación adjuntada por [AuthToken.attach].
 * [observeChatsForUser] / [observeMessages] hacen **polling periódico**:
 * emiten primero el caché local y luego refrescan contra la API cada
 * [pollIntervalMs].
 */
class ChatApiDataSource @Inject constructor(
    private val cache: ChatCache
) {

    /**
     * Root that every endpoint appends to, as /user/{id}, /{productId} or /{chatId}/..., with each
     * id passed through enc.
     */
    internal val baseUrl = "https://chat-backend.example/api/chats"

    /**
     * The pause comes after each fetch ends, so the real period is four seconds plus the request
     * time, which can grow to the ten-second timeouts set in openConn.
     */
    private val pollIntervalMs = 4000L

    /**
     * A cold flow, so each collector runs its own loop and two collectors on the same user poll
     * twice. The loop has no exit of its own and ends only when the collecting coroutine is
     * cancelled, which delay notices.
     */
    fun observeChatsForUser(userId: String): Flow<List<Chat>> = flow {
        // Emitting the cached JSON first gives collectors data before the first network round
        // trip. When loadChats returns null, nothing is emitted here.
        cache.loadChats(userId)?.let { emit(parseChats(it)) }
        while (true) {
            // fetchRaw returns null on any error or non-200 status. That round then saves and
            // emits nothing, collectors keep the last list they received, and the next iteration
            // tries again.
            fetchRaw("$baseUrl/user/${enc(userId)}")?.let { raw ->
                cache.saveChats(userId, raw)
                // The raw body is cached before it is parsed, so a body that parseChats reduces to
                // an empty list still replaces the stored copy. Every successful poll emits, even
                // when the list has not changed.
                emit(parseChats(raw))
            }
            // Because the delay follows the fetch, the first network request starts right after
            // the cache emission.
            delay(pollIntervalMs)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Same cache-then-poll loop as observeChatsForUser, keyed by chat id and reading the messages
     * endpoint of that chat.
     */
    fun observeMessages(chatId: String): Flow<List<ChatMessage>> = flow {
        cache.loadMessages(chatId)?.let { emit(parseMessages(it)) }
        while (true) {
            fetchRaw("$baseUrl/${enc(chatId)}/messages")?.let { raw ->
                cache.saveMessages(chatId, raw)
                emit(parseMessages(raw))
            }
            delay(pollIntervalMs)
        }
    }.flowOn(Dispatchers.IO)

    /** Obtiene o crea el hilo entre ese comprador y esa publicación. */
    suspend fun getOrCreateChat(
        productId: String,
        productName: String,
        productImageUrl: String,
        buyerId: String,
        buyerName: String,
        artisanId: String,
        artisanName: String,
        artisanPhotoUrl: String
    ): Chat = withContext(Dispatchers.IO) {
        // The product id travels only in the path; the body carries the buyer, product and artisan
        // details. The response is read as one chat object and built with the same toChat used for
        // polled lists.
        val conn = openConn("$baseUrl/${enc(productId)}", "POST")
        conn.outputStream.use { it.write(JSONObject().apply {
            put("buyerId", buyerId)
            put("productName", productName)
            put("productImageUrl", productImageUrl)
            put("buyerName", buyerName)
            put("artisanId", artisanId)
            put("artisanName", artisanName)
            put("artisanPhotoUrl", artisanPhotoUrl)
        }.toString().toByteArray(Charsets.UTF_8)) }
        // This method has no try/catch, so a connection error, an error status (getInputStream
        // throws for codes of 400 and above) or a body that is not JSON reaches the caller as an
        // exception.
        toChat(JSONObject(conn.inputStream.bufferedReader().readText()))
    }

    suspend fun sendMessage(chatId: String, message: ChatMessage): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(chatId)}/messages", "POST")
            val json = JSONObject().apply {
                put("senderId", message.senderId)
                put("senderName", message.senderName)
                put("text", message.text)
                put("imageUrl", message.imageUrl)
                put("type", message.type)
                put("timestamp", message.timestamp)
                // Solo si es una respuesta a un mensaje; un mensaje normal los omite.
                if (message.replyToId.isNotBlank()) {
                    put("replyToId", message.replyToId)
                    put("replyToText", message.replyToText)
                    put("replyToSender", message.replyToSender)
                }
            }.toString()
            conn.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            // Both 200 and 201 count as success. Any other status gives a failure that carries
            // only the code, without reading the error body through errorMessage as the offer and
            // cobro methods do.
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            // Any exception, including one raised while the request is being built, becomes this
            // fixed message, and the original cause is not kept.
            Result.failure(Exception("No se pudo enviar el mensaje."))
        }
    }

    /** Envía una oferta en un hilo. */
    suspend fun sendOffer(chatId: String, userId: String, amount: Int): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(chatId)}/offer", "POST")
            // amount is an Int and goes out as a JSON number.
            conn.outputStream.use { it.write(JSONObject().put("userId", userId).put("amount", amount).toString().toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo enviar la oferta."))
        }
    }

    /** Acepta o rechaza una oferta del hilo. */
    suspend fun respondOffer(chatId: String, messageId: String, userId: String, accept: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(chatId)}/offer/${enc(messageId)}", "PUT")
            conn.outputStream.use { it.write(JSONObject().put("userId", userId).put("accept", accept).toString().toByteArray(Charsets.UTF_8)) }
            // The PUT endpoints accept only 200, while the POST endpoints here also accept 201.
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo responder la oferta."))
        }
    }

    /**
     * Manda un **cobro** en un hilo. [productId], [title], [deliveryMethod]
     * y [detail] solo viajan si no están en blanco.
     */
    suspend fun sendCobro(
        chatId: String, userId: String, amount: Int,
        productId: String, title: String, deliveryMethod: String, detail: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(chatId)}/cobro", "POST")
            val json = JSONObject().apply {
                put("userId", userId)
                put("amount", amount)
                if (productId.isNotBlank()) put("productId", productId)
                if (title.isNotBlank()) put("title", title)
                if (deliveryMethod.isNotBlank()) put("deliveryMethod", deliveryMethod)
                if (detail.isNotBlank()) put("detail", detail)
            }
            conn.outputStream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo enviar el cobro."))
        }
    }

    /** Genera un pedido a partir de un cobro; devuelve su id y el total. */
    suspend fun payCobro(chatId: String, messageId: String, userId: String): Result<Pair<String, Int>> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/${enc(chatId)}/cobro/${enc(messageId)}/order", "POST")
                conn.outputStream.use { it.write(JSONObject().put("userId", userId).toString().toByteArray(Charsets.UTF_8)) }
                // Only 200 or 201 reaches the body. In that case the body must contain orderId,
                // because a missing key makes getString throw, and the catch below turns that into
                // the generic failure.
                if (conn.responseCode in 200..201) {
                    val json = JSONObject(conn.inputStream.bufferedReader().readText())
                    // total defaults to 0.0 when absent and is truncated toward zero, so 1499.99
                    // becomes 1499.
                    Result.success(Pair(json.getString("orderId"), json.optDouble("total", 0.0).toInt()))
                } else {
                    Result.failure(Exception(errorMessage(conn, conn.responseCode)))
                }
            } catch (e: Exception) {
                Result.failure(Exception("No se pudo generar el pedido del cobro."))
            }
        }

    /**
     * Propone un encuentro en un hilo. [lat]/[lng] son opcionales;
     * [whenText] y [note] solo viajan si no están en blanco.
     */
    suspend fun sendMeeting(
        chatId: String, userId: String, place: String,
        lat: Double?, lng: Double?, whenText: String, note: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = openConn("$baseUrl/${enc(chatId)}/meeting", "POST")
            val json = JSONObject().apply {
                put("userId", userId)
                put("place", place)
                // Each coordinate is checked separately, so a call given only lat sends lat
                // without lng.
                if (lat != null) put("lat", lat)
                if (lng != null) put("lng", lng)
                if (whenText.isNotBlank()) put("when", whenText)
                if (note.isNotBlank()) put("note", note)
            }
            conn.outputStream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo enviar la propuesta."))
        }
    }

    /** Acepta o rechaza el encuentro propuesto. */
    suspend fun respondMeeting(chatId: String, messageId: String, userId: String, accept: Boolean): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/${enc(chatId)}/meeting/${enc(messageId)}", "PUT")
                conn.outputStream.use { it.write(JSONObject().put("userId", userId).put("accept", accept).toString().toByteArray(Charsets.UTF_8)) }
                if (conn.responseCode == 200) Result.success(Unit)
                else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
            } catch (e: Exception) {
                Result.failure(Exception("No se pudo responder la propuesta."))
            }
        }

    /** Comparte una ubicación en un hilo. */
    suspend fun sendLocation(chatId: String, userId: String, lat: Double, lng: Double, label: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/${enc(chatId)}/location", "POST")
                val json = JSONObject().apply {
                    put("userId", userId)
                    put("lat", lat)
                    put("lng", lng)
                    if (label.isNotBlank()) put("label", label)
                }
                conn.outputStream.use { it.write(json.toString().toByteArray(Charsets.UTF_8)) }
                if (conn.responseCode in 200..201) Result.success(Unit)
                else Result.failure(Exception(errorMessage(conn, conn.responseCode)))
            } catch (e: Exception) {
                Result.failure(Exception("No se pudo compartir la ubicación."))
            }
        }

    /** Si el cuerpo de error no trae el campo "error", devuelve el mensaje genérico. */
    private fun errorMessage(conn: HttpURLConnection, code: Int): String =
        runCatching { JSONObject(conn.errorStream.bufferedReader().readText()).getString("error") }
            .getOrDefault("Error del servidor ($code)")

    // ── Bloqueo de chat entre los dos ────────────────────────────────────────

    /** Estado de bloqueo del hilo, visto desde [userId]. Nunca revienta: ante fallo asume "no bloqueado". */
    suspend fun getBlockStatus(chatId: String, userId: String): ChatBlockStatus = withContext(Dispatchers.IO) {
        try {
            // userId goes in the query string because this GET has no body. Both path and query
            // values are encoded with enc.
            val conn = openConn("$baseUrl/${enc(chatId)}/block-status?userId=${enc(userId)}", "GET")
            if (conn.responseCode == 200) {
                val json = JSONObject(conn.inputStream.bufferedReader().readText())
                // optBoolean returns false for a missing key, so a partial response reads as false
                // for whichever flag is absent.
                ChatBlockStatus(json.optBoolean("blockedByMe"), json.optBoolean("blockedMe"))
            } else {
                // The same default ChatBlockStatus() is returned for every non-200 status and, in
                // the catch, for every exception.
                ChatBlockStatus()
            }
        } catch (e: Exception) {
            ChatBlockStatus()
        }
    }

    /** Bloquea o desbloquea al otro en el hilo. */
    suspend fun setBlocked(chatId: String, userId: String, blocked: Boolean): Result<Unit> =
        withContext(Dispatchers.IO) {
            // runCatching also catches the exception raised by error() for a non-200 status, whose
            // text comes from errorMessage.
            runCatching {
                val conn = openConn("$baseUrl/${enc(chatId)}/block", "PUT")
                conn.outputStream.use { it.write(JSONObject().put("userId", userId).put("blocked", blocked).toString().toByteArray(Charsets.UTF_8)) }
                if (conn.responseCode != 200) error(errorMessage(conn, conn.responseCode))
            }.recoverCatching { throwable -> throw Exception(if (blocked) "No se pudo bloquear." else "No se pudo desbloquear.", throwable) }
        }

    /** Reporta al otro desde el chat. */
    suspend fun reportChatUser(chatId: String, userId: String, reason: String, comment: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/${enc(chatId)}/report", "POST")
                conn.outputStream.use { it.write(JSONObject().put("userId", userId).put("reason", reason).put("comment", comment).toString().toByteArray(Charsets.UTF_8)) }
                // The error body is not read here; the failure text holds only the status code.
                if (conn.responseCode in 200..201) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) {
                Result.failure(Exception("No se pudo enviar el reporte."))
            }
        }

    /** Reporta un mensaje concreto; el messageId viaja en el cuerpo. */
    suspend fun reportChatMessage(chatId: String, userId: String, messageId: String, reason: String, comment: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/${enc(chatId)}/report-message", "POST")
                // Unlike respondOffer and respondMeeting, the message id goes in the JSON body
                // rather than in the path.
                conn.outputStream.use { it.write(JSONObject().put("userId", userId).put("messageId", messageId).put("reason", reason).put("comment", comment).toString().toByteArray(Charsets.UTF_8)) }
                if (conn.responseCode in 200..201) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } catch (e: Exception) {
                Result.failure(Exception("No se pudo enviar el reporte."))
            }
        }

    /** Esconde el hilo para [userId]. */
    suspend fun hideChat(chatId: String, userId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Hiding uses PUT and accepts only 200. The body identifies the user for whom the chat
            // is hidden.
            val conn = openConn("$baseUrl/${enc(chatId)}/hide", "PUT")
            conn.outputStream.use { it.write(JSONObject().put("userId", userId).toString().toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo eliminar la conversación."))
        }
    }

    /** Marca como leídos los mensajes de ese hilo para [userId]. */
    suspend fun markMessagesRead(chatId: String, userId: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Same request shape as hideChat: a PUT whose body holds just userId, with 200 as the
            // only success code.
            val conn = openConn("$baseUrl/${enc(chatId)}/read", "PUT")
            conn.outputStream.use { it.write(JSONObject().put("userId", userId).toString().toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode == 200) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            Result.failure(Exception("No se pudo marcar como leído."))
        }
    }

    /**
     * Returns the body text only for status 200. Any other status, or any exception while
     * connecting, reading or timing out, gives null, which the polling loops treat as a skipped
     * round.
     */
    private fun fetchRaw(url: String): String? = try {
        val conn = openConn(url, "GET")
        // The inner finally disconnects on both the 200 and the non-200 path. If openConn itself
        // throws, no connection exists and the outer catch returns null directly.
        try {
            // use closes the reader after readText, which also closes the connection's input
            // stream.
            if (conn.responseCode == 200) conn.inputStream.bufferedReader().use { it.readText() } else null
        } finally {
            conn.disconnect()
        }
    } catch (e: Exception) { null }

    /**
     * If the text is not a JSON array, or an element is not an object, the whole parse returns an
     * empty list rather than the elements read so far.
     */
    private fun parseChats(json: String): List<Chat> = try {
        val arr = JSONArray(json)
        List(arr.length()) { toChat(arr.getJSONObject(it)) }
    } catch (e: Exception) { emptyList() }

    /**
     * Same all-or-nothing parsing as parseChats, applied to message arrays.
     */
    private fun parseMessages(json: String): List<ChatMessage> = try {
        val arr = JSONArray(json)
        List(arr.length()) { toMessage(arr.getJSONObject(it)) }
    } catch (e: Exception) { emptyList() }

    /**
     * URLEncoder applies form encoding, so a space becomes + rather than %20, and "a b/c" becomes
     * "a+b%2Fc". A slash inside an id therefore stays inside one path segment.
     */
    internal fun enc(value: String): String = URLEncoder.encode(value, "UTF-8")

    internal fun openConn(url: String, method: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept", "application/json")
            // Both values are in milliseconds. Connecting and each wait between reads fail after
            // 10 seconds.
            connectTimeout = 10_000
            readTimeout = 10_000
            // doOutput must be true before outputStream can be written. GET requests leave it
            // false because they send no body.
            if (method == "POST" || method == "PUT") doOutput = true
            // Called last, after the request method, headers and timeouts are already set on the
            // connection.
            AuthToken.attach(this)
        }

    internal fun toChat(json: JSONObject): Chat {
        // A missing participants array gives an empty list. Each entry present is read with
        // optString, so a non-string entry becomes its string form instead of making the parse
        // fail.
        val participants = json.optJSONArray("participants")
        val list = if (participants != null) List(participants.length()) { participants.optString(it) } else emptyList()
        // Every field uses an opt getter, so absent keys become empty strings or 0 and never
        // throw. A chat without an id therefore comes back with id set to an empty string.
        return Chat(
            id = json.optString("id"),
            productId = json.optString("productId"),
            productName = json.optString("productName"),
            productImageUrl = json.optString("productImageUrl"),
            buyerId = json.optString("buyerId"),
            buyerName = json.optString("buyerName"),
            artisanId = json.optString("artisanId"),
            artisanName = json.optString("artisanName"),
            artisanPhotoUrl = json.optString("artisanPhotoUrl"),
            participants = list,
            lastMessage = json.optString("lastMessage"),
            lastMessageTime = json.optLong("lastMessageTime"),
            lastMessageSenderId = json.optString("lastMessageSenderId")
        )
    }

    /**
     * As in toChat, absent keys become empty strings, 0 or false instead of throwing. The one
     * exception is type, which falls back to "text" when it is missing or empty.
     */
    private fun toMessage(json: JSONObject) = ChatMessage(
        id = json.optString("id"),
        senderId = json.optString("senderId"),
        senderName = json.optString("senderName"),
        text = json.optString("text"),
        imageUrl = json.optString("imageUrl"),
        type = json.optString("type").ifEmpty { "text" },
        timestamp = json.optLong("timestamp"),
        readAt = json.optLong("readAt"),
        delivered = json.optBoolean("delivered", false),
        deliveredAt = json.optLong("deliveredAt"),
        offerStatus = json.optString("offerStatus"),
        payload = json.optString("payload"),
        // Respuesta a un mensaje; en blanco si no lo es.
        replyToId = json.optString("replyToId"),
        replyToText = json.optString("replyToText"),
        replyToSender = json.optString("replyToSender")
    )
}
