/*
 * Sends a PUT to the chat's block or unblock path with a JSON body holding the user id, and
 * reports success only for status 200.
 */
package com.teldenor.marketplace.data.source.remote

import org.json.JSONObject

internal fun ChatApiDataSource.setBlockedBody(
    blocked: Boolean,
    chatId: String,
    userId: String,
): Result<Unit> = try {
    val action = if (blocked) "block" else "unblock"
    val conn = openConn("$baseUrl/${enc(chatId)}/$action", "PUT")
    val body = JSONObject().put("userId", userId).toString()
    conn.outputStream.use { it.write(body.toByteArray()) }
    // Other statuses fail with their code; thrown exceptions fail with one fixed message.
    if (conn.responseCode == 200) Result.success(Unit)
    else Result.failure(Exception("Error ${conn.responseCode}"))
} catch (e: Exception) { Result.failure(Exception("No se pudo actualizar el bloqueo.")) }
