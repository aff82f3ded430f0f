// Stand-in for Google's account sign-in on the device (Credential Manager / Google Identity
// Services: pick the Google account, get its ID token for the app's web client id), which is not
// to be had here. The device's Google account is a fixed test account; its ID token is an unsigned
// JWT carrying the claims a Google ID token carries, which the Firebase Auth stand-in reads
// (GoogleAuthProvider: the "email" claim names the account).
package com.teldenor.stubs.google

import android.util.Base64
import org.json.JSONObject

object GoogleAccountStandIn {
    /** The Google account signed in on this device. */
    const val ACCOUNT_EMAIL = "compras.google@example.com"
    const val ACCOUNT_NAME = "Compras Google"

    private const val TOKEN_LIFETIME_S = 3600L

    /** ID token for the device's account, issued for [serverClientId] (the app's web client id). */
    fun idToken(serverClientId: String): String {
        val now = System.currentTimeMillis() / 1000
        val header = JSONObject().put("alg", "none").put("typ", "JWT")
        val claims = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("aud", serverClientId)
            .put("azp", serverClientId)
            // Google's subject is a stable numeric id for the account.
            .put("sub", (ACCOUNT_EMAIL.hashCode().toLong() and 0xffffffffL).toString())
            .put("email", ACCOUNT_EMAIL)
            .put("email_verified", true)
            .put("name", ACCOUNT_NAME)
            .put("iat", now)
            .put("exp", now + TOKEN_LIFETIME_S)
        // Unsigned: the signature part stays empty ("header.claims.").
        return "${encode(header)}.${encode(claims)}."
    }

    private fun encode(json: JSONObject): String =
        Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}
