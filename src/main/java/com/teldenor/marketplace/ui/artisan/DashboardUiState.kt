/*
 * Dashboard screen states: loading, empty, an error message, or the loaded orders.
 */
package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Order

sealed class DashboardUiState {
    object Loading : DashboardUiState()
    object Empty : DashboardUiState()
    data class Error(val message: String) : DashboardUiState()
    data class Success(val orders: List<Order>) : DashboardUiState()
}
