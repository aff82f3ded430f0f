/*
 * Declares the account actions: email login, registration with nombre and tipo, Google sign-in by
 * ID token, password reset and account deletion, each returning a Result.
 */
package com.teldenor.marketplace.data.repository

import com.google.firebase.auth.FirebaseUser

interface AuthRepository {
    suspend fun login(email: String, password: String): Result<FirebaseUser>
    suspend fun register(email: String, password: String, nombre: String, tipo: String): Result<FirebaseUser>
    suspend fun signInWithGoogle(idToken: String): Result<FirebaseUser>
    suspend fun sendPasswordReset(email: String): Result<Unit>
    suspend fun deleteAccount(): Result<Unit>
}
