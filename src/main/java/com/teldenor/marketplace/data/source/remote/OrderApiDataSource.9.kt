package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.MeetingPoint
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.OrderItem
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts backend JSON into models, tolerating missing fields wherever possible.
 */
class OrderApiDataSource {

    private fun HttpURLConnection.errorMessage(code: Int): String =
        runCatching {
            val text = errorStream.bufferedReader().readText()
            // getString throws when "error" is absent, and a null errorStream or a non-JSON body
            // also throws, so any of these falls back to the generic message with the HTTP code.
            JSONObject(text).getString("error")
        }.getOrDefault("Error del servidor ($code)")

    /**
     * Parsea items de un JSONArray a List<OrderItem>. Tolera ausencia/null del array
     * (→ lista vacía).
     */
    private fun JSONArray?.toItems(): List<OrderItem> {
        if (this == null) return emptyList()
        // getJSONObject throws if an element is not an object, so one malformed item fails the
        // whole order.
        return (0 until length()).map { j ->
            val it = getJSONObject(j)
            // optDouble yields NaN, not 0, when unit_price or subtotal is missing, and optInt
            // gives 0 for a missing quantity.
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
        // optJSONArray returns null when "items" is missing or not an array, which gives empty
        // items.
        val itemsArray = optJSONArray("items")
        // With no artisanItemsKey the array stays null, and toItems turns that into an empty list.
        val artisanItemsArray = artisanItemsKey?.let { optJSONArray(it) }
        // Meeting point: null si no viene.
        val meetingPoint = optJSONObject("meetingPoint")?.let { mp ->
            MeetingPoint(
                place = mp.optString("place"),
                lat = if (mp.isNull("lat")) null else mp.optDouble("lat"),
                lng = if (mp.isNull("lng")) null else mp.optDouble("lng"),
                `when` = mp.optString("when"),
                note = mp.optString("note"),
            )
        }
        // Only "id" is required: getString throws JSONException when it is missing, while every
        // other field falls back to its opt default.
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
