/*
 * Loads one product, found from the "productId" saved-state argument, into separate mutable flows,
 * one for each form field, and the UI edits those flows directly. save validates the fields,
 * copies them onto the loaded product and passes the result to the save use case, with progress
 * reported through uiState. Hashtag suggestions come from the repository after a 200 ms debounce.
 * save does nothing until the initial load has stored originalProduct.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EditProductViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getProductByIdUseCase: GetProductByIdUseCase,
    private val saveProductUseCase: SaveProductUseCase,
    private val productRepository: ProductRepository
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException if the argument is absent, so the view model
     * cannot exist without a product id.
     */
    private val productId: String = checkNotNull(savedStateHandle["productId"])

    /**
     * Starts as Loading rather than Idle because the init fetch always moves it to Idle or Error.
     */
    private val _uiState = MutableStateFlow<EditProductUiState>(EditProductUiState.Loading)
    val uiState = _uiState.asStateFlow()

    /**
     * Fields hold raw text; price and stock are parsed only when saving.
     */
    val name            = MutableStateFlow("")
    val price           = MutableStateFlow("")
    val description     = MutableStateFlow("")
    val stock           = MutableStateFlow("")
    val deliveryOptions = MutableStateFlow<Set<String>>(emptySet())
    /** Colección del producto. */
    val collection         = MutableStateFlow("")
    /** Nombre de la variante ("Talla", "Color"…). */
    val variantLabel       = MutableStateFlow("")
    /** Opciones de la variante separadas por coma, para el campo de texto. */
    val variantOptionsText = MutableStateFlow("")

    /** Hashtags editables. */
    val hashtags              = MutableStateFlow<List<String>>(emptyList())
    private val _hashtagSuggestions = MutableStateFlow<List<String>>(emptyList())
    val hashtagSuggestions    = _hashtagSuggestions.asStateFlow()
    /**
     * Keeps the pending suggestion request so a newer query can cancel it.
     */
    private var suggestJob: Job? = null

    /** Ubicación a editar. */
    val lat       = MutableStateFlow(0.0)
    val lng       = MutableStateFlow(0.0)
    val mapsLink  = MutableStateFlow("")

    /**
     * Set only after a successful load; save returns early while it is null.
     */
    private var originalProduct: Product? = null

    init {
        viewModelScope.launch {
            val product = getProductByIdUseCase(productId)
            if (product != null) {
                originalProduct = product
                name.value            = product.name
                price.value           = product.priceBs.toString()
                description.value     = product.description
                // A product without hashtags falls back to its category as the single tag, or to
                // no tag when the category is blank.
                hashtags.value        = product.hashtags.ifEmpty {
                    listOfNotNull(product.category.takeIf { it.isNotBlank() })
                }
                stock.value           = product.stock.toString()
                deliveryOptions.value = product.deliveryOptions.toSet()
                collection.value         = product.collection
                variantLabel.value       = product.variantLabel
                variantOptionsText.value = product.variantOptions.joinToString(", ")
                lat.value             = product.lat
                lng.value             = product.lng
                mapsLink.value        = product.mapsLink
                _uiState.value        = EditProductUiState.Idle
                // An empty query loads popular hashtags, so suggestions are ready before the user
                // types.
                onHashtagQuery("")    // precarga sugerencias
            } else {
                _uiState.value = EditProductUiState.Error("Producto no encontrado")
            }
        }
    }

    /**
     * Works as a toggle, so calling it twice with the same key leaves the set as it was.
     */
    fun toggleDelivery(key: String) {
        deliveryOptions.value = if (key in deliveryOptions.value)
            deliveryOptions.value - key else deliveryOptions.value + key
    }

    fun addHashtag(t: String) {
        // Blank and duplicate tags are ignored, and tags keep the order they were added in.
        if (t.isNotBlank() && t !in hashtags.value) hashtags.value = hashtags.value + t
    }

    fun removeHashtag(t: String) { hashtags.value = hashtags.value - t }

    /** Sugerencias de hashtags desde el repositorio; populares si la consulta está vacía. */
    fun onHashtagQuery(q: String) {
        // A job cancelled during its delay never queries, so only a query left unchanged for 200
        // ms reaches the repository.
        suggestJob?.cancel()
        suggestJob = viewModelScope.launch {
            delay(200)
            _hashtagSuggestions.value = if (q.isNotBlank())
                productRepository.suggestHashtags(q, 8)
            else productRepository.getPopularHashtags(12)
        }
    }

    fun save() {
        val original = originalProduct ?: return
        val nameVal   = name.value.trim()
        // A non-numeric price becomes null and is rejected below, while a non-numeric or empty
        // stock quietly becomes 0.
        val priceVal  = price.value.trim().toIntOrNull()
        val stockVal  = stock.value.trim().toIntOrNull() ?: 0
        val descVal   = description.value.trim()
        val tags = hashtags.value

        if (nameVal.isBlank()) {
            _uiState.value = EditProductUiState.Error("El nombre es obligatorio")
            return
        }
        // Checks run in the order name, price, hashtags, and only the first failure is reported.
        if (priceVal == null || priceVal <= 0) {
            _uiState.value = EditProductUiState.Error("Precio inválido")
            return
        }
        if (tags.isEmpty()) {
            _uiState.value = EditProductUiState.Error("Agregá al menos un hashtag")
            return
        }

        _uiState.value = EditProductUiState.Saving
        viewModelScope.launch {
            // copy keeps every field not listed here from the loaded product.
            val updated = original.copy(
                name            = nameVal,
                priceBs         = priceVal,
                description     = descVal,
                stock           = stockVal,
                category        = tags.first(),
                hashtags        = tags,
                deliveryOptions = deliveryOptions.value.toList(),
                collection         = collection.value.trim(),
                variantLabel       = variantLabel.value.trim(),
                variantOptions     = variantOptionsText.value.split(",")
                    .map { it.trim() }.filter { it.isNotBlank() }.distinct().take(12),
                lat      = lat.value,
                lng      = lng.value,
                mapsLink = mapsLink.value.trim()
            )
            // A failure with no message shows a generic save error.
            saveProductUseCase(updated).fold(
                onSuccess = { _uiState.value = EditProductUiState.Success },
                onFailure = { _uiState.value = EditProductUiState.Error(it.message ?: "Error al guardar") }
            )
        }
    }

    /**
     * Lets the screen return to Idle after it has handled Success or Error.
     */
    fun resetState() { _uiState.value = EditProductUiState.Idle }
}
