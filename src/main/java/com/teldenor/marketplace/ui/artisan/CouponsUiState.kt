/*
 * Screen state for coupons: Loading until a list arrives, then Ready with it.
 */
package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Coupon

sealed class CouponsUiState {
    object Loading : CouponsUiState()
    data class Ready(val coupons: List<Coupon>) : CouponsUiState()
}
