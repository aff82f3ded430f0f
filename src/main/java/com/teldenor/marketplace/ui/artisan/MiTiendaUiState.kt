/*
 * Holds one immutable snapshot of the artisan's store screen: profile, recent products, the sales
 * panel for the chosen period, and counts of orders to prepare, ship or claim. Its defaults
 * describe an empty store that is still loading.
 */
package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Product

data class MiTiendaUiState(
    val artisanId: String = "",
    val artisanName: String = "",
    val photoUrl: String = "",
    val productCount: Int = 0,
    val rating: Double? = null,
    val recentProducts: List<Product> = emptyList(),
    val unreadMessages: Int = 0,
    // Datos de cobro incompletos.
    val needsPayoutInfo: Boolean = false,
    // Panel de ventas
    val period: DashPeriod = DashPeriod.D7,
    val dashStats: DashboardStats = DashboardStats(0.0, 0, 0, null, emptyList()),
    val toPrepare: Int = 0,
    val toShip: Int = 0,
    val claims: Int = 0,
    val isVerified: Boolean = false,
    val walletBlocked: Boolean = false,
    val walletDebt: Double = 0.0,
    val isLoading: Boolean = true,
)
