/*
 * Holds the state of an artisan's product list screen and handles deleting products and changing
 * their stock. On creation it reads the signed-in user's uid and collects that artisan's product
 * stream, mapping each emission to a screen state. A delete puts the product id in a separate flow
 * until the delete call returns. Stock edits save a copy of the product.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.ProductVariants
import com.teldenor.marketplace.domain.usecase.DeleteProductUseCase
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase
import com.teldenor.marketplace.domain.usecase.SaveProductUseCase
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ArtisanMyProductsViewModel @Inject constructor(
    private val observeProductsByArtisanUseCase: ObserveProductsByArtisanUseCase,
    private val deleteProductUseCase: DeleteProductUseCase,
    private val saveProductUseCase: SaveProductUseCase,
    private val auth: FirebaseAuth
) : ViewModel() {

    /**
     * Starts as Loading and keeps that value until the product stream first emits.
     */
    private val _uiState = MutableStateFlow<ArtisanMyProductsUiState>(ArtisanMyProductsUiState.Loading)
    val uiState: StateFlow<ArtisanMyProductsUiState> = _uiState.asStateFlow()

    /**
     * Id of the product whose delete is running, or null when none is.
     */
    private val _deletingId = MutableStateFlow<String?>(null)
    val deletingId: StateFlow<String?> = _deletingId.asStateFlow()

    init { loadProducts() }

    private fun loadProducts() {
        // With no signed-in user this returns early and nothing is collected, so uiState stays
        // Loading.
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            // Every emission replaces the state; an empty list gives Empty rather than a Success
            // with no items.
            observeProductsByArtisanUseCase(uid).collect { products ->
                _uiState.value = if (products.isEmpty())
                    ArtisanMyProductsUiState.Empty
                else
                    ArtisanMyProductsUiState.Success(products)
            }
        }
    }

    fun deleteProduct(productId: String) {
        _deletingId.value = productId
        viewModelScope.launch {
            deleteProductUseCase(productId)
            _deletingId.value = null
        }
    }

    /** Actualiza solo el stock total de un producto sin parsear las variantes. */
    fun updateStock(product: Product, newStock: Int) {
        viewModelScope.launch {
            // Negative input is clamped, so -3 is saved as 0; variantMatrix is left as it is.
            saveProductUseCase(product.copy(stock = newStock.coerceAtLeast(0)))
        }
    }

    /** Actualiza el mapa de stock por variante conservando la estructura. */
    fun updateVariantStock(product: Product, stockMap: Map<String, Int>) {
        viewModelScope.launch {
            val variants   = ProductVariants.fromJson(product.variantMatrix)
            // Entries with zero or less are dropped, so {S=2, M=0} keeps only S; the saved stock
            // is then set from totalStock of the updated variants.
            val cleanStock = stockMap.filterValues { it > 0 }
            val updated    = variants.copy(stock = cleanStock)
            saveProductUseCase(
                product.copy(
                    variantMatrix = updated.toJson(),
                    stock         = updated.totalStock()
                )
            )
        }
    }
}
