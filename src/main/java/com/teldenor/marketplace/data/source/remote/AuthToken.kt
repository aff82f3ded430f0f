package com.teldenor.marketplace.data.source.remote

import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import java.net.HttpURLConnection

/** Obtiene el token de ID del usuario actual para autenticar las llamadas al backend. */
internal object AuthToken {
    fun current(): String? = try {
        val user = FirebaseAuth.getInstance().currentUser ?: return null
        // Blocks until the token is ready; on the main thread Tasks.await throws, which yields
        // null.
        Tasks.await(user.getIdToken(false)).token
    } catch (e: Exception) {
        null
    }

    fun attach(conn: HttpURLConnection) {
        current()?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
    }
}
