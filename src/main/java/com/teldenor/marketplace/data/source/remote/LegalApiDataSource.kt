package com.teldenor.marketplace.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * Registra en el backend que el usuario aceptó un documento legal en una versión. No suspende:
 * envía en su propio hilo, best-effort, como PushManager.postToken.
 */
@Singleton
class LegalApiDataSource @Inject constructor(
    private val auth: FirebaseAuth
) {
    private val url = "https://marketplace.example/api/legal/accept"

    fun accept(document: String, version: String) {
        // Sin sesión no hay a quién asociar la aceptación.
        if (auth.currentUser == null) return
        Thread {
            try {
                val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Content-Type", "application/json")
                    doOutput = true
                    connectTimeout = 10_000
                    readTimeout = 10_000
                    AuthToken.attach(this)
                }
                val body = JSONObject().put("document", document).put("version", version).toString()
                conn.outputStream.use { it.write(body.toByteArray()) }
                conn.responseCode
                conn.disconnect()
            } catch (_: Exception) { /* best-effort */ }
        }.start()
    }
}
