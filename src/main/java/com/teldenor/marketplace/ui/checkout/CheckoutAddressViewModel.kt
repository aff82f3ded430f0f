/*
 * Exposes the stored shipping address to the checkout form as state and writes edits back through
 * ShippingPreferences. It holds the default SavedAddress() until observe() emits.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.util.SavedAddress
import com.teldenor.marketplace.util.ShippingPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Última dirección de envío guardada, para precargar el formulario y guardarla de nuevo. */
@HiltViewModel
class CheckoutAddressViewModel @Inject constructor(
    private val shippingPreferences: ShippingPreferences,
) : ViewModel() {

    /**
     * Sharing stops 5,000 ms after the last collector leaves, so a brief gap such as a
     * configuration change keeps the upstream subscription.
     */
    val savedAddress: StateFlow<SavedAddress> = shippingPreferences.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SavedAddress())

    fun save(address: SavedAddress) {
        // The write is launched, not awaited. save returns at once, and savedAddress changes only
        // when observe() emits.
        viewModelScope.launch { shippingPreferences.save(address) }
    }
}
