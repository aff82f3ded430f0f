/*
 * Sealed set of one-off outcomes for the product detail screen; only FavoriteToggled and Error
 * carry data.
 */
package com.teldenor.marketplace.ui.product

sealed class DetailEvent {
    data class FavoriteToggled(val isFavorite: Boolean) : DetailEvent()
    object AddedToCart : DetailEvent()
    data class Error(val message: String) : DetailEvent()
    object Deleted : DetailEvent()
    object ProductHidden : DetailEvent()
    object Reported : DetailEvent()
}
