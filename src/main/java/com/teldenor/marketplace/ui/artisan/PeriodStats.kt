package com.teldenor.marketplace.ui.artisan

/**
 * Agregado de las ventas de un periodo concreto.
 */
data class PeriodStats(
    val period: StatsPeriod,
    val income: Double,
    val orderCount: Int,
    val unitsSold: Int,
    /** Variación % vs. periodo anterior; null si no hay base de comparación. */
    val changePct: Int?,
    val bars: List<StatBar>,
    val topProducts: List<TopProduct>,
) {
    /**
     * Keyed on units, not income: zero-priced units still count as sales.
     */
    val hasSales: Boolean get() = unitsSold > 0
}
