/*
 * Signs in with a Google id token through the auth repository and turns the resulting Firebase
 * user into the app's User model.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.User
import com.teldenor.marketplace.data.repository.AuthRepository
import javax.inject.Inject

class GoogleSignInUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(idToken: String): Result<User> {
        // Failures pass through untouched. On success, a missing display name or email becomes an
        // empty string, and the fourth field is always empty.
        return authRepository.signInWithGoogle(idToken).map { firebaseUser ->
            User(
                firebaseUser.uid,
                firebaseUser.displayName ?: "",
                firebaseUser.email ?: "",
                ""
            )
        }
    }
}
