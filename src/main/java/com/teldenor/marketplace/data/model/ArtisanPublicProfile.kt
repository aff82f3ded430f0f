/*
 * Holds an artisan's public store profile as plain strings, where badges and gallery URLs arrive
 * as JSON array text and the theme as JSON text. badges() and gallery() share parseJsonArray to
 * turn those strings into lists, and theme() passes storeTheme to StoreThemeConfig.fromJson.
 */
package com.teldenor.marketplace.data.model

import org.json.JSONArray

data class ArtisanPublicProfile(
    val photoUrl: String = "",
    val bio: String = "",
    val attentionHours: String = "",
    val paused: Boolean = false,
    val coverUrl: String = "",
    val storeName: String = "",
    val instagram: String = "",
    val facebook: String = "",
    val tiktok: String = "",
    val whatsapp: String = "",
    val accentColor: String = "",
    val storeTemplate: String = "",
    val storeSections: String = "",
    val storeBadges: String = "",     // JSON array
    val storePolicies: String = "",
    val galleryUrls: String = "",     // JSON array
    val storeTheme: String = "",      // JSON (StoreThemeConfig)
) {
    // Parsed on each call; blank entries are skipped
    fun badges(): List<String> = parseJsonArray(storeBadges)
    /**
     * Reads galleryUrls the same way as badges.
     */
    fun gallery(): List<String> = parseJsonArray(galleryUrls)

    // Parsed theme config
    fun theme(): StoreThemeConfig = StoreThemeConfig.fromJson(storeTheme)

    /**
     * Malformed JSON yields an empty list instead of throwing; e.g. a value holding a, an empty
     * entry and b gives [a, b].
     */
    private fun parseJsonArray(raw: String): List<String> {
        // Returning early keeps unset fields away from the JSONArray parser.
        if (raw.isBlank()) return emptyList()
        return try {
            val arr = JSONArray(raw)
            (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
        } catch (e: Exception) { emptyList() }
    }
}
