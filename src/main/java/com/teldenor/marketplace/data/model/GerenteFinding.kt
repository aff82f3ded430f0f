/*
 * Holds one finding as five required strings, including a route and action label.
 */
package com.teldenor.marketplace.data.model

data class GerenteFinding(
        val severity: String,
        val title: String,
        val detail: String,
        val route: String,
        val actionLabel: String
)
