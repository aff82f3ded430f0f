/*
 * Enumerates three time periods, each carrying its own display label.
 */
package com.teldenor.marketplace.ui.artisan

enum class StatsPeriod(val label: String) {
    WEEK("Semana"),
    MONTH("Mes"),
    YEAR("Año"),
}
