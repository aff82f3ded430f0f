/*
 * Holds one labelled numeric value as an immutable data class with value-based equality.
 */
package com.teldenor.marketplace.ui.artisan

data class StatBar(val label: String, val value: Double)
