/*
 * Exposes the signed-in FirebaseAuth user's notifications as a single-emission flow.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.Notification
import com.teldenor.marketplace.data.repository.NotificationRepository
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class GetNotificationsUseCase @Inject constructor(
    private val notificationRepository: NotificationRepository,
    private val auth: FirebaseAuth
) {
    operator fun invoke(): Flow<List<Notification>> {
        // The user id is read once, when invoke runs. With nobody signed in, the flow emits one
        // empty list and the repository is never called.
        val userId = auth.currentUser?.uid ?: return flowOf(emptyList())
        // The fetch runs only when the flow is collected, and runs again on each new collection.
        return flow { emit(notificationRepository.getNotifications(userId)) }
    }
}
