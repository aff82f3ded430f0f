// Stand-in for Firebase Authentication's Google provider (see FirebaseAuth.kt).
package com.google.firebase.auth

import android.util.Base64
import org.json.JSONObject

open class AuthCredential internal constructor(internal val idToken: String)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken.orEmpty())

    /** The account's e-mail: the token itself, or the "email" claim of a JWT. */
    internal fun emailOf(idToken: String): String? {
        val email = if (idToken.count { it == '.' } == 2) runCatching {
            JSONObject(String(Base64.decode(idToken.split('.')[1], Base64.URL_SAFE))).optString("email")
        }.getOrNull() else idToken
        return email?.trim()?.lowercase()?.takeIf { it.contains('@') }
    }
}
