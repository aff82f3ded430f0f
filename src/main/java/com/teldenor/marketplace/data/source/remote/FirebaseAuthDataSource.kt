package com.teldenor.marketplace.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import kotlinx.coroutines.tasks.await

/**
 * Cuenta del usuario en Firebase Auth; el perfil (nombre, email, tipo) vive en Firestore
 * `users/{uid}`. Los errores vuelven como Result.failure con un mensaje para mostrar.
 */
class FirebaseAuthDataSource @Inject constructor(
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore
) {
    suspend fun login(email: String, password: String): Result<FirebaseUser> = runCatching {
        auth.signInWithEmailAndPassword(email.trim(), password).await().user!!
    }.mapFailure()

    /** Crea la cuenta y su documento `users/{uid}`. */
    suspend fun register(email: String, password: String, nombre: String, tipo: String): Result<FirebaseUser> = runCatching {
        val user = auth.createUserWithEmailAndPassword(email.trim(), password).await().user!!
        firestore.collection("users").document(user.uid)
            .set(mapOf("nombre" to nombre, "email" to (user.email ?: email.trim()), "tipo" to tipo)).await()
        user
    }.mapFailure()

    /** Con el ID token de Google; la primera vez crea el documento `users/{uid}` como comprador. */
    suspend fun signInWithGoogle(idToken: String): Result<FirebaseUser> = runCatching {
        val user = auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).await().user!!
        val doc = firestore.collection("users").document(user.uid)
        if (!doc.get().await().exists()) {
            doc.set(mapOf("nombre" to (user.displayName ?: ""), "email" to (user.email ?: ""), "tipo" to "Comprador")).await()
        }
        user
    }.mapFailure()

    suspend fun sendPasswordReset(email: String): Result<Unit> = runCatching {
        auth.sendPasswordResetEmail(email.trim()).await()
        Unit
    }.mapFailure()

    /** La excepción de Firebase llega tal cual: quien llama distingue el "login reciente requerido". */
    suspend fun deleteCurrentUser(): Result<Unit> = runCatching {
        val user = auth.currentUser ?: throw IllegalStateException("No hay sesión iniciada")
        user.delete().await()
        Unit
    }

    private fun <T> Result<T>.mapFailure(): Result<T> = recoverCatching { e ->
        throw Exception(
            when (e) {
                is FirebaseAuthInvalidCredentialsException -> "Email o contraseña incorrectos."
                is FirebaseAuthInvalidUserException -> "No hay una cuenta con ese email."
                is FirebaseAuthUserCollisionException -> "Ya existe una cuenta con ese email."
                is FirebaseAuthWeakPasswordException -> "La contraseña debe tener al menos 6 caracteres."
                else -> "No se pudo conectar. Verificá tu conexión."
            },
            e
        )
    }
}
