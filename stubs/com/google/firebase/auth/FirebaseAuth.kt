// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here).
// Sign-in is a service that is not rebuilt: accounts live in memory, and each call answers at once
// with a completed Task, as the real client does after its round trip. Only the members the app
// calls are here.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import org.json.JSONObject

class FirebaseAuth private constructor() {

    private class Account(val uid: String, val email: String, var password: String?, var displayName: String?)

    private val accounts = LinkedHashMap<String, Account>()

    init {
        // The accounts of stubs/backend/seed.json, which the backend stand-in knows by the same uids.
        FirebaseAuth::class.java.getResource("/backend/seed.json")?.let { JSONObject(it.readText()).getJSONArray("accounts") }?.let { a ->
            for (i in 0 until a.length()) a.getJSONObject(i).run { addAccount(getString("uid"), getString("email"), getString("password"), getString("nombre")) }
        }
    }

    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = email.trim().lowercase()
        if (!key.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")))
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."))
        if (password.length < 6)
            return Tasks.forException(FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"))
        if (key in accounts)
            return Tasks.forException(FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        val account = Account(UUID.randomUUID().toString().replace("-", "").take(28), key, password, null)
        accounts[key] = account
        return Tasks.forResult(signIn(account))
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email.trim().lowercase()]
        if (account == null || account.password != password)
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is incorrect, malformed or has expired."))
        return Tasks.forResult(signIn(account))
    }

    /** A Google credential names its account by the e-mail inside the ID token ("<email>" or a JWT with an "email" claim). */
    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val email = GoogleAuthProvider.emailOf(credential.idToken)
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."))
        val account = accounts.getOrPut(email) {
            Account(UUID.randomUUID().toString().replace("-", "").take(28), email, null, email.substringBefore('@'))
        }
        return Tasks.forResult(signIn(account))
    }

    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (accounts.containsKey(email.trim().lowercase())) Tasks.forResult(null)
        else Tasks.forException(FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."))

    fun signOut() {
        currentUser = null
    }

    @Synchronized
    internal fun delete(user: FirebaseUser): Task<Void> {
        if (System.currentTimeMillis() - user.signedInAt > RECENT_LOGIN_MS)
            return Tasks.forException(FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN", "This operation is sensitive and requires recent authentication. Log in again before retrying this request."))
        accounts.remove(user.email)
        if (currentUser?.uid == user.uid) currentUser = null
        return Tasks.forResult(null)
    }

    /** Seeds an account with a fixed uid (the backend stand-in's data file names the same ones). */
    @Synchronized
    fun addAccount(uid: String, email: String, password: String, displayName: String? = null) {
        accounts[email.lowercase()] = Account(uid, email.lowercase(), password, displayName)
    }

    private fun signIn(account: Account): AuthResult {
        val user = FirebaseUser(this, account.uid, account.email, account.displayName, System.currentTimeMillis())
        currentUser = user
        return AuthResult(user)
    }

    companion object {
        private const val RECENT_LOGIN_MS = 5 * 60 * 1000L
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
