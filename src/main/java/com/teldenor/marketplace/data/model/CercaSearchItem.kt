/*
 * One search hit: a named item tagged with its category key and its tenant's slug and name.
 */
package com.teldenor.marketplace.data.model

data class CercaSearchItem(
    val rubro: String,
    val tenantSlug: String,
    val tenantName: String,
    val name: String,
    val description: String = "",
    val price: Double = 0.0,
    val photo: String = ""
)
