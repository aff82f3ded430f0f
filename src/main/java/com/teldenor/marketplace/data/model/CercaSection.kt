/*
 * A named group of catalog items; a business detail holds a list of these.
 */
package com.teldenor.marketplace.data.model

data class CercaSection(
    val name: String,
    val items: List<CercaCatalogItem>
)
