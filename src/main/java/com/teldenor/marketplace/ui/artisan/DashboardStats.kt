/*
 * Summary figures for a dashboard period; hasSales is true only when orderCount is positive.
 */
package com.teldenor.marketplace.ui.artisan

data class DashboardStats(
    val income: Double,
    val orderCount: Int,
    val unitsSold: Int,
    val changePct: Int?,
    val bars: List<StatBar>,
) {
    val hasSales get() = orderCount > 0
}
