/*
 * Logs in with email and password through the auth repository and maps the Firebase user to the
 * app's User.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.User
import com.teldenor.marketplace.data.repository.AuthRepository
import javax.inject.Inject

class LoginUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(email: String, password: String): Result<User> {
        // Unlike Google sign-in, the name field is always left empty. A null email becomes an
        // empty string, and failures pass through unchanged.
        return authRepository.login(email, password).map { firebaseUser ->
            User(
                firebaseUser.uid,
                "",
                firebaseUser.email ?: "",
                ""
            )
        }
    }
}
