package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.source.remote.AccountApiDataSource
import com.teldenor.marketplace.data.source.remote.FirebaseAuthDataSource
import com.google.firebase.auth.FirebaseUser
import javax.inject.Inject

/**
 * Only deleteAccount uses accountApiDataSource. Every other call goes straight to authDataSource,
 * and its Result is returned unchanged.
 */
class AuthRepositoryImpl @Inject constructor(
    private val authDataSource: FirebaseAuthDataSource,
    private val accountApiDataSource: AccountApiDataSource
) : AuthRepository {

    override suspend fun login(email: String, password: String): Result<FirebaseUser> {
        return authDataSource.login(email, password)
    }

    override suspend fun register(
        email: String,
        password: String,
        nombre: String,
        tipo: String
    ): Result<FirebaseUser> {
        return authDataSource.register(email, password, nombre, tipo)
    }

    override suspend fun signInWithGoogle(idToken: String): Result<FirebaseUser> {
        return authDataSource.signInWithGoogle(idToken)
    }

    override suspend fun sendPasswordReset(email: String): Result<Unit> {
        return authDataSource.sendPasswordReset(email)
    }

    /**
     * The returned Result reports a backend failure, in which case Firebase is left untouched;
     * otherwise it reports whether the Firebase deletion succeeded.
     */
    override suspend fun deleteAccount(): Result<Unit> {
        // PRIMERO borramos la cuenta de forma remota en el backend;
        // si falla, devolvemos el error sin tocar Firebase.
        accountApiDataSource.deleteAccount().onFailure { return Result.failure(it) }

        // RECIÉN DESPUÉS borramos el usuario actual en Firebase.
        return authDataSource.deleteCurrentUser()
    }
}
