// Stand-in for Firebase Authentication's user (see FirebaseAuth.kt). getIdToken answers with an
// unsigned JWT whose "sub" claim is the uid, which the backend stand-in reads back.
package com.google.firebase.auth

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth,
    val uid: String,
    val email: String?,
    val displayName: String?,
    internal val signedInAt: Long,
) {
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        fun part(json: JSONObject) =
            Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val now = System.currentTimeMillis() / 1000
        val claims = JSONObject().put("sub", uid).put("user_id", uid).put("email", email).put("iat", now).put("exp", now + 3600)
        return Tasks.forResult(GetTokenResult(part(JSONObject().put("alg", "none")) + "." + part(claims) + "."))
    }

    fun delete(): Task<Void> = auth.delete(this)
}

class GetTokenResult internal constructor(val token: String?)

class AuthResult internal constructor(val user: FirebaseUser?)
