/*
 * Gets the chat for a buyer and product by POSTing all eight chat fields as JSON and parsing the
 * reply with toChat. If the status is not accepted, or any Exception is thrown (including a failed
 * parse), it returns a locally built Chat instead, so callers always get a Chat.
 */
package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.Chat
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

internal fun ChatApiDataSource.getOrCreateChatBody(
    buyerId: String,
    productId: String,
    productName: String,
    productImageUrl: String,
    buyerName: String,
    artisanId: String,
    artisanName: String,
    artisanPhotoUrl: String,
): Chat {
    // chatId determinístico: buyer_producto
    val fallback = Chat(
        id = "${buyerId}_$productId",
        productId = productId,
        productName = productName,
        productImageUrl = productImageUrl,
        participants = listOf(buyerId, artisanId),
        buyerId = buyerId,
        buyerName = buyerName,
        artisanId = artisanId,
        artisanName = artisanName,
        artisanPhotoUrl = artisanPhotoUrl,
    )
    // The fallback id joins the buyer and product ids with an underscore. For example, "u1" and
    // "p9" give "u1_p9", so repeated calls build the same id.
    return try {
        val conn = openConn(baseUrl, "POST")
        val body = JSONObject().apply {
            put("productId", productId)
            put("productName", productName)
            put("productImageUrl", productImageUrl)
            put("buyerId", buyerId)
            put("buyerName", buyerName)
            put("artisanId", artisanId)
            put("artisanName", artisanName)
            put("artisanPhotoUrl", artisanPhotoUrl)
        }.toString()
        conn.outputStream.use { it.write(body.toByteArray()) }
        // Only 200 and 201 lead to reading the body; codes such as 204 or 404 return the fallback.
        if (conn.responseCode !in 200..201) return fallback
        val raw = BufferedReader(InputStreamReader(conn.inputStream, "UTF-8")).use { it.readText() }
        toChat(JSONObject(raw))
    } catch (e: Exception) {
        fallback
    }
}
