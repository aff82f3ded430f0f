/*
 * Turns the observed cart into a state for the cart screen and passes quantity changes and
 * removals to the cart use cases. The cart flow is combined with a retry counter. Each cart
 * emission or retry resolves every line's product and the user's price agreements concurrently,
 * picks a unit price per line, and publishes Loading, Empty, Failed or Items through a shared
 * StateFlow. The quantity handlers read the latest Items snapshot from that flow, and the
 * resulting cart change comes back through the observed cart.
 */
package com.teldenor.marketplace.ui.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.CartItemWithProduct
import com.teldenor.marketplace.data.model.ProductVariants
import com.teldenor.marketplace.domain.usecase.GetCartTotalUseCase
import com.teldenor.marketplace.domain.usecase.GetPriceAgreementsUseCase
import com.teldenor.marketplace.domain.usecase.GetProductByIdResultUseCase
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase
import com.teldenor.marketplace.domain.usecase.RemoveFromCartUseCase
import com.teldenor.marketplace.domain.usecase.UpdateCartQuantityUseCase
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Exposes one StateFlow of cart state plus event handlers; it holds no cart data of its own beyond
 * what the flow has resolved.
 */
class CartViewModel @Inject constructor(
    observeCartUseCase: ObserveCartUseCase,
    private val updateQuantityUseCase: UpdateCartQuantityUseCase,
    private val removeFromCartUseCase: RemoveFromCartUseCase,
    private val getProductByIdResultUseCase: GetProductByIdResultUseCase,
    private val getCartTotalUseCase: GetCartTotalUseCase,
    private val getPriceAgreementsUseCase: GetPriceAgreementsUseCase,
    auth: FirebaseAuth,
) : ViewModel() {

    /**
     * The uid is read once at construction, so a null uid means this instance never fetches price
     * agreements.
     */
    private val uid = auth.currentUser?.uid
    /**
     * Only changes to this counter matter; its value is ignored, and each change re-runs the
     * mapping with the latest cart list.
     */
    private val refreshTrigger = MutableStateFlow(0)

    /**
     * Re-resolves product data every time the cart emits OR `retry()` is invoked.
     *
     * Every CartItem maps to its parent product via `getProductByIdResult`.
     * All lookups run concurrently inside a single `coroutineScope` with
     * `awaitAll()`. Each uses `Result<>` so a single failed lookup doesn't
     * blank out the whole cart.
     *
     * Failure model:
     *  - nothing resolved and at least one lookup failed → [CartUiState.Failed].
     *    The cart is NOT cleared.
     *  - at least one resolved → [CartUiState.Items] with whatever resolved;
     *    missing rows silently drop.
     */
    val uiState: StateFlow<CartUiState> = observeCartUseCase()
        .combine(refreshTrigger) { items, _ -> items }
        .map { cartItems ->
            if (cartItems.isEmpty()) return@map CartUiState.Empty
            // Agreements and product lookups run in parallel, and the block finishes only when all
            // of them have completed.
            val (agreements, resolved) = coroutineScope {
                val agreementsDeferred = async { uid?.let { getPriceAgreementsUseCase(it) } ?: emptyMap() }
                val deferreds = cartItems.map { ci ->
                    async { ci to getProductByIdResultUseCase(ci.productId) }
                }
                agreementsDeferred.await() to deferreds.awaitAll()
            }
            var anyFailure = false
            val mapped: List<CartItemWithProduct> = buildList {
                for ((ci, result) in resolved) {
                    if (result.isFailure) { anyFailure = true; continue }
                    // A lookup that succeeds with no product is skipped without counting as a
                    // failure, so a cart of only such lines ends as Empty.
                    val product = result.getOrNull() ?: continue
                    // Per-cartItem combo lookup. The variant label is
                    // stored in CartItem.variant as `axis1 · axis2`; a
                    // positive combo price only overrides the per-customer
                    // agreement when variants are active AND the price attr is set.
                    val matrix = ProductVariants.fromJson(product.variantMatrix)
                    val comboPrice = matrix.takeIf { it.isActive && it.priceAttr != 0 }
                        ?.priceOf(ci.variant.split(" · "))
                        ?.takeIf { it > 0 }
                    val agreedPrice = agreements[product.id]
                    // Precedence is combo, then agreement, then list price: combo 12, agreed 10
                    // and base 15 gives 12 with hasAgreedPrice false; without a combo price it
                    // gives 10 with hasAgreedPrice true, and quantity 3 gives subtotal 30.
                    val effectiveUnit = comboPrice ?: agreedPrice ?: product.priceBs
                    // The product is copied only when the price differs, so downstream code sees
                    // the effective unit price in priceBs.
                    val productForLine = if (effectiveUnit != product.priceBs) {
                        product.copy(priceBs = effectiveUnit)
                    } else product
                    add(
                        CartItemWithProduct(
                            product = productForLine,
                            quantity = ci.quantity,
                            subtotalBs = effectiveUnit * ci.quantity,
                            hasAgreedPrice = agreedPrice != null && comboPrice == null,
                            variant = ci.variant,
                        ),
                    )
                }
            }
            when {
                mapped.isNotEmpty() -> CartUiState.Items(
                    items = mapped,
                    totalBs = getCartTotalUseCase(mapped),
                )
                anyFailure -> CartUiState.Failed
                else -> CartUiState.Empty
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CartUiState.Loading)

    /**
     * MutableStateFlow drops a value equal to the current one, so retry increments the counter
     * instead of setting a fixed value.
     */
    fun retry() { refreshTrigger.value = refreshTrigger.value + 1 }

    fun onIncreaseQuantity(productId: String, variant: String = "") {
        viewModelScope.launch {
            // Lines are matched by product id and variant, since one product can appear once per
            // variant.
            val current = (uiState.value as? CartUiState.Items)?.items
                ?.firstOrNull { it.product.id == productId && it.variant == variant }
            // Quantity is capped at the product's stock. A tap while there is no Items state, or
            // while the quantity is already at stock, does nothing.
            if (current != null && current.quantity < current.product.stock) {
                // The use case receives the new absolute quantity, not a delta.
                updateQuantityUseCase(productId, current.quantity + 1, variant)
            }
        }
    }

    fun onDecreaseQuantity(productId: String, variant: String = "") {
        viewModelScope.launch {
            val current = (uiState.value as? CartUiState.Items)?.items
                ?.firstOrNull { it.product.id == productId && it.variant == variant }
            // The quantity never drops below 1 here; taking a line out of the cart goes through
            // onRemove.
            if (current != null && current.quantity > 1) {
                updateQuantityUseCase(productId, current.quantity - 1, variant)
            }
        }
    }

    fun onRemove(productId: String, variant: String = "") {
        // Removal is keyed by product id and variant, matching how lines are identified above.
        viewModelScope.launch { removeFromCartUseCase(productId, variant) }
    }
}
