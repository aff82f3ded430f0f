/*
 * Checks an email address locally, then hands it to the auth repository's password reset call and
 * returns that call's Result unchanged.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.AuthRepository
import javax.inject.Inject

class SendPasswordResetUseCase @Inject constructor(
    private val authRepository: AuthRepository
) {
    suspend operator fun invoke(email: String): Result<Unit> {
        if (email.isBlank()) return Result.failure(IllegalArgumentException("Ingresá tu email"))
        // Only an @ character is required, so input such as "a@" passes this check and reaches the
        // repository.
        if (!email.contains("@")) return Result.failure(IllegalArgumentException("El email no es válido"))
        return authRepository.sendPasswordReset(email)
    }
}
