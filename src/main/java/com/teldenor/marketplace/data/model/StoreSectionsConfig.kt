/*
 * Holds storefront layout settings (an announcement, featured ids, a section order and per-section
 * visibility) and converts them to and from a JSON string with org.json. toJson writes all four
 * fields, and fromJson reads them back, falling back to defaults on blank or unparseable input.
 * effectiveOrder turns the stored order into a complete list of the known sections.
 */
package com.teldenor.marketplace.data.model

import org.json.JSONArray
import org.json.JSONObject

data class StoreSectionsConfig(
    val announcement: String = "",
    val featuredIds: List<String> = emptyList(),
    val order: List<String> = emptyList(),
    val visible: Map<String, Boolean> = emptyMap()
) {
    // Known sections in their configured order, followed by any that were not listed.
    fun effectiveOrder(): List<String> {
        // Unknown names are dropped and distinct removes repeats; for example, order
        // ["collections", "x", "stats"] gives ["collections", "stats", "featured"].
        val filtered = order.filter { it in ALL_SECTIONS }
        return (filtered + ALL_SECTIONS).distinct()
    }

    fun toJson(): String {
        val obj = JSONObject()
        obj.put("announcement", announcement)
        obj.put("featuredIds", JSONArray(featuredIds))
        obj.put("order", JSONArray(order))
        val visibleObj = JSONObject()
        visible.forEach { (k, v) -> visibleObj.put(k, v) }
        obj.put("visible", visibleObj)
        return obj.toString()
    }

    companion object {
        /**
         * These entries match the SECTION_* constants and set the fallback order used by
         * effectiveOrder.
         */
        val ALL_SECTIONS = listOf("stats", "featured", "collections")

        const val SECTION_STATS = "stats"
        const val SECTION_FEATURED = "featured"
        const val SECTION_COLLECTIONS = "collections"

        fun fromJson(raw: String): StoreSectionsConfig {
            // An empty or whitespace-only string yields the all-default config without attempting
            // to parse.
            if (raw.isBlank()) return StoreSectionsConfig()
            return try {
                val json = JSONObject(raw)
                val arr = json.optJSONArray("featuredIds")
                val featured = if (arr != null) {
                    (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
                } else emptyList()
                val orderArr = json.optJSONArray("order")
                val order = if (orderArr != null) {
                    (0 until orderArr.length()).map { orderArr.optString(it) }.filter { it.isNotBlank() }
                } else emptyList()
                val visibleJson = json.optJSONObject("visible")
                val visible = buildMap<String, Boolean> {
                    if (visibleJson != null) {
                        val keys = visibleJson.keys()
                        if (keys != null) {
                            while (keys.hasNext()) {
                                val k = keys.next() as String
                                // A key whose value is not a boolean is read as visible (true).
                                put(k, visibleJson.optBoolean(k, true))
                            }
                        }
                    }
                }
                StoreSectionsConfig(
                    announcement = json.optString("announcement"),
                    featuredIds = featured,
                    order = order,
                    visible = visible
                )
            } catch (_: Exception) {
                // Any parse failure discards everything read so far and returns defaults instead
                // of throwing.
                StoreSectionsConfig()
            }
        }
    }
}
