/*
 * Dashboard periods, each pairing a display label, a day count and a comparison label.
 */
package com.teldenor.marketplace.ui.artisan

enum class DashPeriod(val label: String, val days: Long, val compareLabel: String) {
    HOY("Hoy", 1, "vs ayer"),
    D7("7 días", 7, "vs los 7 días previos"),
    D30("30 días", 30, "vs los 30 días previos"),
}
