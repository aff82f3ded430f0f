/*
 * Drives the checkout summary screen by turning the observed cart into priced lines and using them
 * for delivery options, coupon validation and order creation. For each cart change, it fetches
 * every product and the user's price agreements in parallel. Each line then takes a
 * variant-combination price first, an agreed price second, and the base price last. Delivery and
 * contact details come from a draft held in a shared store. After a successful order it clears the
 * cart and the draft, fires a one-time celebration and publishes Success, while failures publish
 * Error, which resetError turns back to Idle.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.CartItemWithProduct
import com.teldenor.marketplace.data.model.CouponDiscount
import com.teldenor.marketplace.data.model.DeliveryOption
import com.teldenor.marketplace.data.model.ProductVariants
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.source.remote.CreateOrderRequest
import com.teldenor.marketplace.data.source.remote.OrderItemRequest
import com.teldenor.marketplace.domain.usecase.ClearCartUseCase
import com.teldenor.marketplace.domain.usecase.GetPriceAgreementsUseCase
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase
import com.teldenor.marketplace.ui.components.Celebrations
import com.teldenor.marketplace.ui.components.CelebrationManager
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CheckoutSummaryViewModel @Inject constructor(
    observeCartUseCase: ObserveCartUseCase,
    private val getProductByIdUseCase: GetProductByIdUseCase,
    private val getPriceAgreementsUseCase: GetPriceAgreementsUseCase,
    private val orderRepository: OrderRepository,
    private val clearCartUseCase: ClearCartUseCase,
    private val draftStore: CheckoutDraftStore,
    private val auth: FirebaseAuth,
    private val celebrationManager: CelebrationManager
) : ViewModel() {

    /**
     * Starts as Idle and changes only in confirmOrder and resetError.
     */
    private val _uiState = MutableStateFlow<CheckoutUiState>(CheckoutUiState.Idle)
    val uiState: StateFlow<CheckoutUiState> = _uiState.asStateFlow()

    // El draft vive en un store compartido.
    val draft: StateFlow<CheckoutDraft> = draftStore.draft

    // ── Cupón aplicado ─────────────────────────────────────────────────────
    // Guarda el descuento que devolvió la validación; su código se envía al
    // crear el pedido.
    private val _appliedCoupon = MutableStateFlow<CouponDiscount?>(null)
    val appliedCoupon: StateFlow<CouponDiscount?> = _appliedCoupon.asStateFlow()

    /**
     * Holds the message of the last failed coupon validation; it is cleared when a new validation
     * starts or the coupon is removed.
     */
    private val _couponError = MutableStateFlow<String?>(null)
    val couponError: StateFlow<String?> = _couponError.asStateFlow()

    /**
     * Is true while a validateCoupon call is running: applyCoupon sets it before launching and
     * clears it after the result is stored.
     */
    private val _validatingCoupon = MutableStateFlow(false)
    val validatingCoupon: StateFlow<Boolean> = _validatingCoupon.asStateFlow()

    // ── Checkout items: cart items enriched with seller pricing ────────────
    val cartItems: StateFlow<List<CartItemWithProduct>> = observeCartUseCase()
        .map { cartItemList ->
            coroutineScope {
                // With no signed-in user the lookup is skipped, and orEmpty also turns a null
                // result into an empty map, so every line falls back to combination or base
                // pricing.
                val agreementsDeferred = async {
                    auth.currentUser?.uid
                        ?.let { getPriceAgreementsUseCase(it) }
                        .orEmpty()
                }
                // Starts one async per cart item and pairs it with its lookup, so results stay
                // matched to their cart item after awaitAll; inside coroutineScope a failure in
                // any child cancels the others and the whole mapping.
                val productsDeferred = cartItemList.map { ci ->
                    async { ci to getProductByIdUseCase(ci.productId) }
                }
                val agreements = agreementsDeferred.await()
                // Cart items whose product lookup returned null are dropped from the list.
                productsDeferred.awaitAll().mapNotNull { (ci, product) ->
                    product ?: return@mapNotNull null
                    // Precio por combinación (variantes): la línea vale el
                    // precio de SU combinación, no el base + agreement.
                    val variants = ProductVariants.fromJson(product.variantMatrix)
                    // A combination price is used only when the variants are active and priceAttr
                    // is nonzero; the stored variant text is split on " · " into its values, and a
                    // price of zero or less counts as missing.
                    val comboPrice = if (variants.isActive && variants.priceAttr != 0) {
                        variants.priceOf(ci.variant.split(" · ")).takeIf { it > 0 }
                    } else null
                    val agreedPrice = agreements[product.id]
                    // With combination 120, agreement 100 and base 90 the line costs 120; without
                    // a combination price it costs 100; with neither it costs 90.
                    val effectivePrice = comboPrice ?: agreedPrice ?: product.priceBs
                    // The effective price is written into the product so that priceBs, and later
                    // unitPrice in the order request, carry the price actually shown.
                    val displayProduct = if (effectivePrice != product.priceBs) {
                        product.copy(priceBs = effectivePrice)
                    } else product
                    // The subtotal is the effective price times quantity, e.g. 120 × 3 = 360;
                    // hasAgreedPrice is true only when the agreed price was the one actually used.
                    CartItemWithProduct(
                        product = displayProduct,
                        quantity = ci.quantity,
                        subtotalBs = effectivePrice * ci.quantity,
                        hasAgreedPrice = agreedPrice != null && comboPrice == null,
                        variant = ci.variant
                    )
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Collects the delivery options of all cart products and removes duplicates in first-seen
     * order; it is empty while the cart is empty.
     */
    val availableDeliveryOptions: StateFlow<List<String>> = cartItems
        .map { items -> items.flatMap { it.product.deliveryOptions }.distinct() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Aplicar cupón ──────────────────────────────────────────────────────
    // Valida el cupón contra el repositorio de pedidos y guarda el descuento
    // devuelto o el mensaje de error.
    fun applyCoupon(code: String) {
        // Returns silently when no user is signed in, leaving every coupon state as it was.
        val userId = auth.currentUser?.uid ?: return
        val items = cartItems.value
        // A blank code or empty cart does nothing, so validatingCoupon never turns true in that
        // case.
        if (code.isBlank() || items.isEmpty()) return
        _validatingCoupon.value = true
        _couponError.value = null
        viewModelScope.launch {
            // The code is trimmed and uppercased, so " promo10 " is sent as "PROMO10", together
            // with product id and quantity pairs from the snapshot taken before launch.
            val result = orderRepository.validateCoupon(
                userId, code.trim().uppercase(), items.map { it.product.id to it.quantity }
            )
            // A failure also drops any previously applied coupon, so confirmOrder will not send an
            // earlier code.
            result.fold(
                onSuccess = { _appliedCoupon.value = it },
                onFailure = { _appliedCoupon.value = null; _couponError.value = it.message }
            )
            _validatingCoupon.value = false
        }
    }

    /**
     * Does not stop a validation already running, whose result can set the coupon again when it
     * finishes.
     */
    fun removeCoupon() {
        _appliedCoupon.value = null
        _couponError.value = null
    }

    fun confirmOrder(paymentMethod: String = "qr") {
        // Without a signed-in user the screen gets an Error and nothing is launched.
        val userId = auth.currentUser?.uid ?: run {
            _uiState.value = CheckoutUiState.Error("Necesitás iniciar sesión para realizar un pedido")
            return
        }
        // cartItems starts as an empty list, so this snapshot stays empty until the mapped cart
        // flow has emitted.
        val items = cartItems.value
        if (items.isEmpty()) {
            _uiState.value = CheckoutUiState.Error("Tu carrito está vacío")
            return
        }

        val d = draft.value
        // Los métodos que no piden dirección se coordinan con el vendedor.
        val needsAddress = deliveryMethodNeedsAddress(d.method)
        // When deliveryMethodNeedsAddress returns false, the address becomes a seller-coordination
        // note carrying the option label, and the city becomes "—".
        val addr = if (needsAddress) d.address
                   else "Coordina con el vendedor (" + DeliveryOption.label(d.method) + ")"
        val cityVal = if (needsAddress) d.city else "—"

        // Loading is set before the coroutine starts, so the screen shows it at once.
        _uiState.value = CheckoutUiState.Loading
        viewModelScope.launch {
            // 1) Crear la orden en el backend.
            val orderResult = orderRepository.createOrder(
                CreateOrderRequest(
                    userId = userId,
                    userName = d.name,
                    userPhone = d.phone,
                    deliveryAddress = addr,
                    deliveryCity = cityVal,
                    items = items.map { item ->
                        OrderItemRequest(
                            productId     = item.product.id,
                            productName   = item.product.name,
                            artisanId     = item.product.artisan?.id,
                            artisanName   = item.product.artisan?.name,
                            quantity      = item.quantity,
                            unitPrice     = item.product.priceBs,
                            variant       = item.variant.ifBlank { null }
                        )
                    },
                    notes        = d.notes.ifBlank { null },
                    deliveryMethod = d.method.ifBlank { null },
                    couponCode   = _appliedCoupon.value?.code,
                    // Método elegido en pantalla.
                    paymentMethod = paymentMethod
                )
            )

            // On success the cart is cleared, then the draft, then the celebration fires, and only
            // then is Success published; on failure the exception message, or a fixed fallback
            // text, becomes the Error.
            orderResult.fold(
                onSuccess = { response ->
                    // 2) Vaciar el carrito local
                    clearCartUseCase()
                    // 3) Limpiar el borrador usado
                    draftStore.clear()
                    // Celebración de la primera compra (una sola vez). Before Success: the
                    // screen then leaves, and clearing this view model would cancel it.
                    celebrationManager.celebrateOnce(Celebrations.FIRST_PURCHASE)
                    // 4) Estado de éxito
                    _uiState.value = CheckoutUiState.Success(
                        orderId = response.orderId,
                        totalBs = response.total.toInt(),
                        paymentMethod = paymentMethod
                    )
                },
                onFailure = { e ->
                    _uiState.value = CheckoutUiState.Error(
                        message = e.message ?: "Error al crear el pedido"
                    )
                }
            )
        }
    }

    /**
     * Sets Idle whatever the current state is, including after Success.
     */
    fun resetError() {
        _uiState.value = CheckoutUiState.Idle
    }
}
