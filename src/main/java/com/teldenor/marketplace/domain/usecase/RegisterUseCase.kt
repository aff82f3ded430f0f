/*
 * Registers an account through AuthRepository and turns the FirebaseUser it returns into the app's
 * User model.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.User
import com.teldenor.marketplace.data.repository.AuthRepository
import com.google.firebase.auth.FirebaseUser
import javax.inject.Inject

class RegisterUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(email: String, password: String, nombre: String, tipo: String): Result<User> {
        // A failure passes through map unchanged. On success the uid comes from Firebase, nombre
        // and tipo come from the arguments, and a null email becomes empty.
        return authRepository.register(email, password, nombre, tipo).map { firebaseUser: FirebaseUser ->
            User(
                uid = firebaseUser.uid,
                nombre = nombre,
                email = firebaseUser.email ?: "",
                tipo = tipo
            )
        }
    }
}
