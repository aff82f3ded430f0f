/*
 * Holds the notifications screen's list and loading flag as Compose state. A coroutine started at
 * construction fills this state. It reads the last-seen timestamp once, then collects
 * notifications and flags each as read when its sortTime is at or before that timestamp. After the
 * first non-empty emission it records a new seen time. Deletes change the state at once, and any
 * later emission from the collected flow replaces the list again.
 */
package com.teldenor.marketplace.ui.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Notification
import com.teldenor.marketplace.domain.usecase.DeleteAllNotificationsUseCase
import com.teldenor.marketplace.domain.usecase.DeleteNotificationUseCase
import com.teldenor.marketplace.domain.usecase.GetNotificationsUseCase
import com.teldenor.marketplace.util.NotificationReadPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    getNotificationsUseCase: GetNotificationsUseCase,
    private val deleteNotificationUseCase: DeleteNotificationUseCase,
    private val deleteAllNotificationsUseCase: DeleteAllNotificationsUseCase,
    private val notificationReadPreferences: NotificationReadPreferences
) : ViewModel() {

    // Marca as notificações como vistas uma única vez por instância: na primeira
    // emissão não vazia, grava o maior entre o sortTime mais recente e o horário atual.
    private var seenMarked = false

    var uiState by mutableStateOf<List<Notification>>(emptyList())
        private set

    var isLoading by mutableStateOf(true)
        private set

    init {
        viewModelScope.launch {
            // Snapshot ANTES de markSeen, para classificar as notificações como
            // lidas pelo valor anterior.
            val lastSeen = notificationReadPreferences.observe().first()
            getNotificationsUseCase().collect { list ->
                uiState = list.map { it.copy(isRead = it.sortTime <= lastSeen) }
                // Set on the first emission even when it is empty, so an empty list ends loading.
                isLoading = false
                if (!seenMarked && list.isNotEmpty()) {
                    seenMarked = true
                    val newest = list.maxOf { it.sortTime }
                    // With newest = 5000 and now = 4000, 5000 is stored, so items dated in the
                    // future still count as seen next time.
                    notificationReadPreferences.markSeen(maxOf(newest, System.currentTimeMillis()))
                }
            }
        }
    }

    fun deleteNotification(id: String) {
        // Atualiza UI imediatamente (otimista).
        uiState = uiState.filterNot { it.id == id }
        viewModelScope.launch {
            deleteNotificationUseCase(id)
        }
    }

    fun deleteAll() {
        uiState = emptyList()
        // The UI is already empty before this runs, so the result of the call is not reflected
        // here.
        viewModelScope.launch {
            deleteAllNotificationsUseCase()
        }
    }
}
