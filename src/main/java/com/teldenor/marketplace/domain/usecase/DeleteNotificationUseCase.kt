package com.teldenor.marketplace.domain.usecase

import com.google.firebase.auth.FirebaseAuth
import com.teldenor.marketplace.data.repository.NotificationRepository
import javax.inject.Inject

class DeleteNotificationUseCase @Inject constructor(
    private val notificationRepository: NotificationRepository,
    private val auth: FirebaseAuth
) {
    /** Borra una notificación del usuario actual; sin sesión no hace nada. */
    suspend operator fun invoke(id: String): Result<Unit> {
        val userId = auth.currentUser?.uid ?: return Result.failure(Exception("Sin sesión"))
        return notificationRepository.deleteNotification(userId, id)
    }
}
