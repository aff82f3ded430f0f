package com.teldenor.marketplace.util

/**
 * Saved shipping fields as they're stored in DataStore. Blank strings
 * mean "never saved".
 */
data class SavedAddress(
    val name: String = "",
    val phone: String = "",
    val address: String = "",
    val city: String = ""
) {
    /**
     * True only when all four fields are blank, whitespace included.
     */
    val isEmpty: Boolean get() = name.isBlank() && phone.isBlank() && address.isBlank() && city.isBlank()
}
