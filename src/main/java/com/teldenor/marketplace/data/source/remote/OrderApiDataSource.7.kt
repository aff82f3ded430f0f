package com.teldenor.marketplace.data.source.remote

import com.teldenor.marketplace.data.model.ArtisanPublicProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class OrderApiDataSource {

    // ── ARTISAN PROFILE ───────────────────────────────────────────────────────

    val baseUrl: String

    /**
     * Never throws. A non-200 status, a network error or unparsable JSON all yield a default
     * ArtisanPublicProfile(), so callers cannot tell a failure from an empty profile.
     */
    suspend fun getArtisanProfile(artisanId: String): ArtisanPublicProfile =
        withContext(Dispatchers.IO) {
            try {
                val conn = openConn("$baseUrl/artisan/profile/$artisanId", "GET")
                if (conn.responseCode == 200) {
                    val json = JSONObject(conn.inputStream.bufferedReader().readText())
                    // optString gives "" and optBoolean gives false for absent keys, so a partial
                    // response still builds a profile.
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
            // The body must be fully written and the stream closed by use before responseCode is
            // read, because reading the status sends the request.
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
            // Only 200 and 201 count as success. Any other status is reported with its code.
            if (conn.responseCode in 200..201) Result.success(Unit)
            else Result.failure(Exception("Error ${conn.responseCode}"))
        } catch (e: Exception) {
            // Any exception is replaced by a fixed user-facing message, so the original cause is
            // not passed on.
            Result.failure(Exception("No se pudo guardar la tienda."))
        }
    }

    suspend fun saveStoreTemplate(
        artisanId: String,
        templateId: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Sends only artisanId and storeTemplate to the same endpoint that saveStoreCustomization
        // uses.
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
            // As in saveStoreCustomization, the underlying exception is swapped for a fixed
            // message.
            Result.failure(Exception("No se pudo guardar la plantilla."))
        }
    }

}
