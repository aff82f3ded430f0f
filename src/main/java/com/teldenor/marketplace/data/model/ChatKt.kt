/*
 * Decodes a ChatMessage's JSON payload into a typed CobroPayload, LocationPayload or
 * MeetingPayload, with one extension function per message type. Each returns null unless type
 * matches its tag and payload is non-blank. It then reads fields with lenient opt getters, so
 * missing keys give defaults such as 0 or an empty string.
 */
@file:JvmName("ChatKt")

package com.teldenor.marketplace.data.model

import org.json.JSONObject

// ---------------------------------------------------------------------------
// Extension functions that decode a [ChatMessage] of a specific type into its
// typed payload data class.
//
// All decoding is lenient: a malformed payload returns null rather than
// throwing.
// ---------------------------------------------------------------------------

fun ChatMessage.cobro(): CobroPayload? =
    if (type != "cobro" || payload.isBlank()) null
    else try {
        // The constructor throws when the text is not a JSON object, and the catch turns that into
        // null.
        val obj = JSONObject(payload)
        CobroPayload(
            amount = obj.optInt("amount"),
            title = obj.optString("title"),
            productId = obj.optString("productId"),
            deliveryMethod = obj.optString("deliveryMethod"),
            detail = obj.optString("detail")
        )
    } catch (e: Exception) {
        null
    }

fun ChatMessage.location(): LocationPayload? =
    if (type != "location" || payload.isBlank()) null
    else try {
        val obj = JSONObject(payload)
        // Unlike meeting, missing coordinates here become NaN rather than null.
        LocationPayload(
            lat = obj.optDouble("lat"),
            lng = obj.optDouble("lng"),
            label = obj.optString("label")
        )
    } catch (e: Exception) {
        null
    }

fun ChatMessage.meeting(): MeetingPayload? =
    if (type != "meeting" || payload.isBlank()) null
    else try {
        val obj = JSONObject(payload)
        // isNull is true for an absent key or a JSON null, so either case yields a null
        // coordinate.
        MeetingPayload(
            place = obj.optString("place"),
            lat = if (obj.isNull("lat")) null else obj.optDouble("lat"),
            lng = if (obj.isNull("lng")) null else obj.optDouble("lng"),
            whenText = obj.optString("when"),
            note = obj.optString("note")
        )
    } catch (e: Exception) {
        null
    }
