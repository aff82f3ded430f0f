/*
 * Loads the current user's store section settings from their saved profile into Compose-observable
 * state, lets the screen edit them in memory, and writes them back as JSON. `load` runs from
 * `init`: it fills the announcement, order, visibility and featured ids, reads the artisan's
 * products once, and then moves `uiState` from Loading to Ready. The move and toggle methods only
 * change this in-memory state. Nothing is stored until `save` builds a fresh config and moves
 * `uiState` through Saving to Saved or Error. `resetSavedFlag` returns Saved to Ready once the
 * screen has reacted.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.StoreSectionsConfig
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase
import com.teldenor.marketplace.ui.artisans.StoreTemplate
import com.teldenor.marketplace.ui.artisans.defaultSectionVisible
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class StoreSectionsViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val observeProductsByArtisanUseCase: ObserveProductsByArtisanUseCase,
    auth: FirebaseAuth
) : ViewModel() {

    /**
     * Read once at construction. An empty id means no signed-in user, and both `load` and `save`
     * stop early on it.
     */
    private val artisanId = auth.currentUser?.uid ?: ""

    // Estado editable (inicializado desde el perfil guardado).
    var announcement by mutableStateOf("")
    /**
     * Section ids in display order, rebuilt by `load` and reordered in place by `moveUp` and
     * `moveDown`.
     */
    val sectionOrder = mutableStateListOf<String>()
    /**
     * Visibility for each section id. `load` writes an entry for every id in `ALL_SECTIONS`.
     */
    val sectionVisible = mutableStateMapOf<String, Boolean>()
    /**
     * `toggleFeatured` only adds while the list holds fewer than `MAX_FEATURED` ids.
     */
    val featuredIds = mutableStateListOf<String>()

    /**
     * Snapshot taken once per `load`, not a live subscription.
     */
    private val _products = MutableStateFlow<List<Product>>(emptyList())
    val products: StateFlow<List<Product>> = _products.asStateFlow()

    private val _uiState = MutableStateFlow<StoreSectionsUiState>(StoreSectionsUiState.Loading)
    val uiState: StateFlow<StoreSectionsUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        if (artisanId.isEmpty()) {
            _uiState.value = StoreSectionsUiState.Error("Sesión no iniciada")
            return
        }
        viewModelScope.launch {
            val profile = orderRepository.getArtisanProfile(artisanId)
            val config = StoreSectionsConfig.fromJson(profile.storeSections)
            val template = StoreTemplate.fromId(profile.storeTemplate)

            announcement = config.announcement
            sectionOrder.clear()
            // The lists are cleared first so that calling `load` again replaces entries instead of
            // appending duplicates.
            sectionOrder.addAll(config.effectiveOrder())
            sectionVisible.clear()
            // A saved flag wins. An id missing from `config.visible` falls back to the template's
            // default for that id.
            StoreSectionsConfig.ALL_SECTIONS.forEach { id ->
                sectionVisible[id] = config.visible[id] ?: defaultSectionVisible(template, id)
            }
            featuredIds.clear()
            featuredIds.addAll(config.featuredIds)

            // `first()` takes only the current emission, so later product changes appear only
            // after another `load`. Ready is set after this returns.
            _products.value = observeProductsByArtisanUseCase(artisanId).first()
            _uiState.value = StoreSectionsUiState.Ready
        }
    }

    /**
     * Example: with `[a, b, c]`, `moveUp(b)` removes index 1 and reinserts at 0, giving `[b, a,
     * c]`. The first item and unknown ids (index -1) are left alone.
     */
    fun moveUp(sectionId: String) {
        val i = sectionOrder.indexOf(sectionId)
        if (i > 0) {
            sectionOrder.removeAt(i)
            sectionOrder.add(i - 1, sectionId)
        }
    }

    /**
     * Example: with `[a, b, c]`, `moveDown(b)` gives `[a, c, b]`. The last item and unknown ids
     * leave the list unchanged.
     */
    fun moveDown(sectionId: String) {
        val i = sectionOrder.indexOf(sectionId)
        if (i >= 0 && i < sectionOrder.lastIndex) {
            sectionOrder.removeAt(i)
            sectionOrder.add(i + 1, sectionId)
        }
    }

    fun toggleVisible(sectionId: String) {
        // A missing entry counts as visible, so its first toggle stores false.
        sectionVisible[sectionId] = !(sectionVisible[sectionId] ?: true)
    }

    /**
     * An already featured id is removed. With six ids present, a new pick is silently ignored.
     */
    fun toggleFeatured(productId: String) {
        if (featuredIds.contains(productId)) {
            featuredIds.remove(productId)
        } else if (featuredIds.size < MAX_FEATURED) {
            featuredIds.add(productId)
        }
    }

    /**
     * Without a user it returns without touching `uiState`.
     */
    fun save() {
        if (artisanId.isEmpty()) return
        _uiState.value = StoreSectionsUiState.Saving
        viewModelScope.launch {
            // The state collections are copied into plain lists and a map, and the announcement is
            // trimmed before saving.
            val config = StoreSectionsConfig(
                announcement = announcement.trim(),
                featuredIds = featuredIds.toList(),
                order = sectionOrder.toList(),
                visible = sectionVisible.toMap()
            )
            // The returned Result decides between Saved and Error. A failure with no message gets
            // a fixed fallback text.
            orderRepository.saveStoreSections(artisanId, config.toJson())
                .onSuccess { _uiState.value = StoreSectionsUiState.Saved }
                .onFailure { e ->
                    _uiState.value = StoreSectionsUiState.Error(e.message ?: "No se pudo guardar")
                }
        }
    }

    /**
     * Only Saved becomes Ready, so calling this during Loading, Saving or Error does nothing.
     */
    fun resetSavedFlag() {
        if (_uiState.value is StoreSectionsUiState.Saved) {
            _uiState.value = StoreSectionsUiState.Ready
        }
    }
}
