/*
 * Declares reading and deleting a user's notifications, every call keyed by userId.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Notification

interface NotificationRepository {
    /**
     * Returns a plain list, without a Result.
     */
    suspend fun getNotifications(userId: String): List<Notification>
    suspend fun deleteNotification(userId: String, id: String): Result<Unit>
    suspend fun deleteAll(userId: String): Result<Unit>
}
