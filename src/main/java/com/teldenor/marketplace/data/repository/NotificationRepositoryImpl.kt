/*
 * Implements NotificationRepository by forwarding every call, arguments in the same order, to
 * NotificationApiDataSource.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Notification
import com.teldenor.marketplace.data.source.remote.NotificationApiDataSource
import javax.inject.Inject

/** Notificaciones: delega en NotificationApiDataSource. */
class NotificationRepositoryImpl @Inject constructor(
    private val dataSource: NotificationApiDataSource,
) : NotificationRepository {
    /**
     * The list is returned as the data source gives it; nothing is filtered, sorted or cached
     * here.
     */
    override suspend fun getNotifications(userId: String): List<Notification> = dataSource.getNotifications(userId)

    override suspend fun deleteNotification(userId: String, id: String): Result<Unit> =
        dataSource.deleteNotification(userId, id)

    override suspend fun deleteAll(userId: String): Result<Unit> = dataSource.deleteAll(userId)
}
