/*
 * Backs a checkout delivery form by exposing the saved shipping address, the current draft and the
 * delivery methods offered by products in the cart. Cart items are resolved to products in
 * parallel and merged into one deduplicated option list. saveDraft writes trimmed form values to
 * the draft store first, then persists an address to shipping preferences in a coroutine.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase
import com.teldenor.marketplace.util.SavedAddress
import com.teldenor.marketplace.util.ShippingPreferences
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CheckoutDeliveryViewModel @Inject constructor(
    observeCartUseCase: ObserveCartUseCase,
    private val getProductByIdUseCase: GetProductByIdUseCase,
    private val shippingPreferences: ShippingPreferences,
    private val draftStore: CheckoutDraftStore,
) : ViewModel() {

    /**
     * Holds an empty SavedAddress until preferences emit, and keeps the upstream active for 5
     * seconds after the last collector leaves.
     */
    val saved: StateFlow<SavedAddress> = shippingPreferences.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SavedAddress())

    val draft: StateFlow<CheckoutDraft> = draftStore.draft

    /** Métodos de entrega de los productos del carrito, sin duplicados. */
    val availableDeliveryOptions: StateFlow<List<String>> =
        observeCartUseCase()
            .map { items ->
                coroutineScope {
                    // Lookups run concurrently, so one failing lookup fails the whole mapping.
                    // Null products are dropped afterwards. For example, options [a, b] and [b]
                    // become [a, b].
                    items.map { async { getProductByIdUseCase(it.productId) } }
                        .awaitAll()
                }
                    .filterNotNull()
                    .flatMap { it.deliveryOptions }
                    .distinct()
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun saveDraft(
        name: String,
        phone: String,
        method: String,
        address: String,
        city: String,
        notes: String,
    ) {
        // Notes are kept only in the draft and are not written to shipping preferences.
        draftStore.set(
            CheckoutDraft(
                name = name.trim(),
                phone = phone.trim(),
                method = method,
                address = address.trim(),
                city = city.trim(),
                notes = notes.trim(),
            ),
        )
        viewModelScope.launch {
            // If the method needs no address, the previous address and city are kept from
            // saved.value, which is still the empty initial value if saved has no collectors.
            shippingPreferences.save(
                SavedAddress(
                    name = name.trim(),
                    phone = phone.trim(),
                    address = if (deliveryMethodNeedsAddress(method)) address.trim() else saved.value.address,
                    city = if (deliveryMethodNeedsAddress(method)) city.trim() else saved.value.city,
                ),
            )
        }
    }
}
