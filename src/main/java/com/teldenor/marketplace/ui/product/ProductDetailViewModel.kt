/*
 * Backs the product detail screen. On creation it loads one product by the id in saved state,
 * parses its variant matrix, picks a default combination and records the visit. It also refreshes
 * the artisan's photo and hours and may register a view. uiState joins the load state with
 * favorites, quantity, reviews and the full catalogue to build the screen state, including up to
 * eight related products. Variant choices live in Compose state, while the load state and quantity
 * live in flows. Most actions wait until uiState is Success, and one-shot outcomes go out through
 * events.
 */
package com.teldenor.marketplace.ui.product

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.ProductVariants
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.repository.ProductRepository
import com.teldenor.marketplace.domain.usecase.AddToCartUseCase
import com.teldenor.marketplace.domain.usecase.DeleteProductUseCase
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase
import com.teldenor.marketplace.domain.usecase.GetProductsUseCase
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase
import com.teldenor.marketplace.domain.usecase.ObserveReviewsUseCase
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase
import com.teldenor.marketplace.util.HiddenProductsPreferences
import com.teldenor.marketplace.util.RecentlyViewedPreferences
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProductDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getProductByIdUseCase: GetProductByIdUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    observeFavoritesUseCase: ObserveFavoritesUseCase,
    observeReviewsUseCase: ObserveReviewsUseCase,
    getProductsUseCase: GetProductsUseCase,
    private val addToCartUseCase: AddToCartUseCase,
    private val saveProductUseCase: SaveProductUseCase,
    private val deleteProductUseCase: DeleteProductUseCase,
    private val recentlyViewedPreferences: RecentlyViewedPreferences,
    private val orderRepository: OrderRepository,
    private val productRepository: ProductRepository,
    private val hiddenProductsPreferences: HiddenProductsPreferences,
    private val auth: FirebaseAuth
) : ViewModel() {

    private val productId: String = savedStateHandle.get<String>("productId").orEmpty()

    /**
     * Starts as Loading. Only init, enrichArtisanPhoto and updateStock replace it, and uiState
     * maps each value to a screen state.
     */
    private val _productLoad = MutableStateFlow<ProductLoad>(ProductLoad.Loading)
    /**
     * Starts at 1, and onDecreaseQuantity never lets it drop below 1.
     */
    private val _quantity = MutableStateFlow(1)
    /**
     * Read by onAddToCart only when the variant matrix is inactive.
     */
    var selectedVariant by mutableStateOf("")
        private set

    /**
     * Holds an empty ProductVariants until init parses the loaded product's matrix.
     */
    var variants by mutableStateOf(ProductVariants())
        private set
    /**
     * Together with selectedA2, this names the chosen combination. selectedA2 is ignored whenever
     * hasA2 is false.
     */
    var selectedA1 by mutableStateOf("")
        private set
    var selectedA2 by mutableStateOf("")
        private set
    /**
     * Recomputed on every read, so it follows variants after init replaces it.
     */
    private val hasA2 get() = variants.attr2Options.isNotEmpty()

    fun onVariantSelected(option: String) {
        // Tapping the option that is already selected clears the choice.
        selectedVariant = if (selectedVariant == option) "" else option
    }

    /** Selecciona atributo 1 (ej. "Plata"); si la combinación no existe/agotó, salta a una válida. */
    fun onSelectA1(opt: String) {
        selectedA1 = opt
        // If the current second attribute is out of stock for the new first one, it moves to the
        // first attr2 option with stock. For example, "M" is sold out for "Plata" and attr2Options
        // is [S, M, L] with only L in stock, so selectedA2 becomes L. If no option has stock, the
        // old value stays and onAddToCart reports it as sold out.
        if (hasA2 && !comboInStock(opt, selectedA2)) {
            selectedA2 = variants.attr2Options.firstOrNull { comboInStock(opt, it) } ?: selectedA2
        }
    }

    /**
     * Does not check stock; a2Available lets the screen mark options that are sold out.
     */
    fun onSelectA2(opt: String) {
        selectedA2 = opt
    }

    private fun comboInStock(a1: String, a2: String): Boolean {
        // The combo has one or two entries, matching the shape that the matrix uses.
        return variants.stockOf(if (hasA2) listOf(a1, a2) else listOf(a1)) > 0
    }

    /** Una opción de atributo 1 está disponible si tiene stock en alguna combinación (o total si no hay atributo 2). */
    fun a1Available(opt: String): Boolean =
        if (hasA2) variants.attr2Options.any { variants.stockOf(listOf(opt, it)) > 0 }
        else variants.stockOf(listOf(opt)) > 0

    /**
     * Always builds a pair with the current selectedA1, so it only makes sense when hasA2 is true.
     */
    fun a2Available(opt: String): Boolean = variants.stockOf(listOf(selectedA1, opt)) > 0

    private fun currentCombo(): List<String> =
        if (hasA2) listOf(selectedA1, selectedA2) else listOf(selectedA1)

    /** Stock de la combinación seleccionada. */
    fun currentStock(): Int = if (selectedA1.isBlank()) 0 else variants.stockOf(currentCombo())

    /** Precio de la combinación seleccionada (o el base si no hay precio específico). */
    fun currentPrice(basePrice: Int): Int = variants.priceOf(currentCombo()).let { if (it > 0) it else basePrice }

    private fun setDefaultSelection() {
        // Does nothing when there is no active matrix. It returns with nothing selected if the
        // matrix has no combinations.
        if (!variants.isActive) return
        // primera combinación con stock, si no, la primera definida
        val first = variants.combos().firstOrNull { variants.stockOf(it) > 0 }
            ?: variants.combos().firstOrNull() ?: return
        // getOrNull leaves selectedA2 empty for single-attribute combinations.
        selectedA1 = first.getOrNull(0).orEmpty()
        selectedA2 = first.getOrNull(1).orEmpty()
    }

    init {
        viewModelScope.launch {
            val product = getProductByIdUseCase(productId)
            // The load state is set before variants are parsed, so the screen can leave Loading
            // first.
            _productLoad.value = if (product != null) {
                ProductLoad.Loaded(product)
            } else {
                ProductLoad.NotFound("Producto no encontrado")
            }
            if (product == null) return@launch
            variants = ProductVariants.fromJson(product.variantMatrix)
            // Must follow the parse, because it reads variants.
            setDefaultSelection()
            recentlyViewedPreferences.record(productId)
            enrichArtisanPhoto(product)
            // Las vistas del propio artesano no cuentan
            if (product.artisan?.id != auth.currentUser?.uid) {
                // Runs as a child coroutine, so the register call runs on its own.
                launch { productRepository.registerView(productId) }
            }
        }
    }

    /**
     * combine emits only after all five sources have emitted once. WhileSubscribed(5000) keeps the
     * sources active for five seconds after the last collector leaves.
     */
    val uiState: StateFlow<ProductDetailUiState> =
        combine(
            _productLoad,
            observeFavoritesUseCase(),
            _quantity,
            observeReviewsUseCase(productId),
            getProductsUseCase()
        ) { load, favorites, quantity, reviews, allProducts ->
            when (load) {
                ProductLoad.Loading -> ProductDetailUiState.Loading
                is ProductLoad.NotFound -> ProductDetailUiState.Error(load.message)
                is ProductLoad.Loaded -> {
                    val p = load.product
                    // Keeps other in-stock products that share the artisan or the category. It
                    // sorts same-artisan first, then same-category, then by rating and review
                    // count, and keeps eight. Two products with no artisan count as having the
                    // same artisan.
                    val related = allProducts
                        .filter {
                            it.id != p.id && it.stock > 0 &&
                                (it.artisan?.id == p.artisan?.id || it.category == p.category)
                        }
                        .sortedWith(
                            compareByDescending<com.teldenor.marketplace.data.model.Product> { it.artisan?.id == p.artisan?.id }
                                .thenByDescending { it.category == p.category }
                                .thenByDescending { it.rating }
                                .thenByDescending { it.reviewCount }
                        )
                        .take(8)
                    // The owner flag requires a non-null artisan id that equals the signed-in uid.
                    ProductDetailUiState.Success(
                        p,
                        favorites.contains(p.id),
                        quantity,
                        reviews,
                        // el usuario actual es el artesano del producto
                        p.artisan?.id != null && p.artisan?.id == auth.currentUser?.uid,
                        related
                    )
                }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ProductDetailUiState.Loading)

    /**
     * Has no replay. An event sent while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<DetailEvent>()
    val events: SharedFlow<DetailEvent> = _events.asSharedFlow()

    // Actualiza la foto y el horario de atención del artesano desde su perfil vigente.
    private fun enrichArtisanPhoto(product: Product) {
        val snap = product.artisan ?: return
        viewModelScope.launch {
            val profile = orderRepository.getArtisanProfile(snap.id)
            // A blank profile photo keeps the snapshot's photo. The attention hours are always
            // taken from the profile.
            val freshPhoto = profile.photoUrl.ifBlank { snap.photoUrl }
            val changed = freshPhoto != snap.photoUrl || profile.attentionHours != snap.attentionHours
            // The load state is replaced only when the photo or the hours actually differ, which
            // avoids a redundant uiState emission.
            if (changed) {
                _productLoad.value = ProductLoad.Loaded(
                    product.copy(
                        artisan = snap.copy(
                            photoUrl = freshPhoto,
                            attentionHours = profile.attentionHours
                        )
                    )
                )
            }
        }
    }

    fun onToggleFavorite() {
        val state = uiState.value as? ProductDetailUiState.Success ?: return
        // Passes the current favorite flag so the use case knows which way to toggle. It is called
        // outside the coroutine, and only the events are sent from inside it.
        val result = toggleFavoriteUseCase(state.product.id, state.isFavorite)
        viewModelScope.launch {
            result
                .onFailure { e -> _events.emit(DetailEvent.Error(e.message ?: "Error al guardar favorito")) }
                .onSuccess { isFav -> _events.emit(DetailEvent.FavoriteToggled(isFav)) }
        }
    }

    fun onIncreaseQuantity() {
        // Quantity is capped at the chosen combination's stock when the product has variants, else
        // at the product stock. Before loading, there is no cap.
        val max = (_productLoad.value as? ProductLoad.Loaded)?.product?.let { if (variants.isActive) currentStock() else it.stock } ?: Int.MAX_VALUE
        // At the cap the quantity is left unchanged. A sold-out combination has a cap of 0, so the
        // quantity cannot grow.
        if (_quantity.value < max) _quantity.value += 1
    }

    fun onDecreaseQuantity() {
        // Keeps 1 as the floor.
        if (_quantity.value > 1) _quantity.value -= 1
    }

    // Ajuste rápido de stock desde el detalle.
    fun updateStock(newStock: Int) {
        val state = uiState.value as? ProductDetailUiState.Success ?: return
        // Negative input is clamped to 0.
        val updated = state.product.copy(stock = newStock.coerceAtLeast(0))
        // The screen state is updated before the save, so the new stock shows right away.
        _productLoad.value = ProductLoad.Loaded(updated)
        viewModelScope.launch { saveProductUseCase(updated) }
    }

    fun deleteProduct() {
        val state = uiState.value as? ProductDetailUiState.Success ?: return
        viewModelScope.launch {
            deleteProductUseCase(state.product.id)
            // Deleted is emitted once the delete call returns.
            _events.emit(DetailEvent.Deleted)
        }
    }

    fun hideProduct() {
        viewModelScope.launch {
            // Uses productId directly, so it works even before the product has loaded.
            hiddenProductsPreferences.hide(productId)
            _events.emit(DetailEvent.ProductHidden)
        }
    }

    fun reportProduct(reason: String, comment: String) {
        viewModelScope.launch {
            // Either Reported or an error event is emitted, depending on the repository result.
            productRepository.reportProduct(productId, reason, comment)
                .onSuccess { _events.emit(DetailEvent.Reported) }
                .onFailure { _events.emit(DetailEvent.Error(it.message ?: "No se pudo enviar el reporte")) }
        }
    }

    fun onAddToCart() {
        viewModelScope.launch {
            // State is read inside the coroutine. Nothing happens before the product has loaded.
            val state = uiState.value as? ProductDetailUiState.Success ?: return@launch
            val product = state.product
            // A product with zero stock is rejected silently, with no event.
            if (product.stock == 0) return@launch
            val variantKey = if (variants.isActive) {
                if (selectedA1.isBlank() || (hasA2 && selectedA2.isBlank())) {
                    _events.emit(DetailEvent.Error("Elegí las opciones antes de agregar al carrito"))
                    return@launch
                }
                if (currentStock() <= 0) {
                    _events.emit(DetailEvent.Error("Esa opción está agotada, elegí otra"))
                    return@launch
                }
                // For example, the combination ["Plata", "M"] becomes the key "Plata · M".
                currentCombo().joinToString(" · ")
            } else {
                if (product.variantOptions.isNotEmpty() && selectedVariant.isBlank()) {
                    val label = product.variantLabel.ifBlank { "una variante" }
                    _events.emit(DetailEvent.Error("Elegí $label antes de agregar al carrito"))
                    return@launch
                }
                // For a product without variant options, this may be an empty key.
                selectedVariant
            }
            // The quantity comes from the uiState snapshot read above.
            addToCartUseCase(product.id, state.quantity, variantKey)
                .onSuccess { _events.emit(DetailEvent.AddedToCart) }
                .onFailure { e -> _events.emit(DetailEvent.Error(e.message ?: "Error al agregar al carrito")) }
        }
    }
}
