package com.teldenor.marketplace.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.ProductRepository
import com.teldenor.marketplace.domain.usecase.GetProductsPageUseCase
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase
import com.teldenor.marketplace.util.Hashtags
import com.teldenor.marketplace.util.HiddenProductsPreferences
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SearchViewModel @Inject constructor(
    private val getProductsPageUseCase: GetProductsPageUseCase,
    observeFavoritesUseCase: ObserveFavoritesUseCase,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val productRepository: ProductRepository,
    hiddenProductsPreferences: HiddenProductsPreferences
) : ViewModel() {

    /** Ids de los productos ocultos. */
    private val hiddenIds = hiddenProductsPreferences.observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet<String>())

    /** Ubicación del feed: viajera por sesión (no se persiste). Arranca en el default (Cochabamba). */
    private val _location = MutableStateFlow(
        LocationFilter(
            lat = COCHABAMBA_LAT, lng = COCHABAMBA_LNG, label = "Cochabamba",
            radiusKm = DEFAULT_RADIUS_KM, enabled = false
        )
    )
    val location: StateFlow<LocationFilter> = _location.asStateFlow()

    /** Ids de los productos guardados por el comprador (para marcar corazones). */
    val favoriteIds: StateFlow<Set<String>> = observeFavoritesUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptySet<String>())

    val categories = SearchFilters.categories
    val regions = SearchFilters.regions
    val sortLabels = SortOption.entries.map { it.label }
    val priceRangeLabels = SearchFilters.priceRanges.map { it.label }

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _selectedCategory = MutableStateFlow("Todos")
    val selectedCategory: StateFlow<String> = _selectedCategory.asStateFlow()

    private val _selectedRegion = MutableStateFlow("Todas")
    val selectedRegion: StateFlow<String> = _selectedRegion.asStateFlow()

    private val _selectedSort = MutableStateFlow(SortOption.RELEVANCE)
    val selectedSort: StateFlow<SortOption> = _selectedSort.asStateFlow()

    private val _selectedPriceRange = MutableStateFlow(SearchFilters.priceRanges.first())
    val selectedPriceRange: StateFlow<PriceRange> = _selectedPriceRange.asStateFlow()

    private val _selectedHashtag = MutableStateFlow("")
    val selectedHashtag: StateFlow<String> = _selectedHashtag.asStateFlow()

    // Hashtags más usados
    private val _popularHashtags = MutableStateFlow<List<String>>(emptyList())
    val popularHashtags: StateFlow<List<String>> = _popularHashtags.asStateFlow()

    private val _products = MutableStateFlow<List<Product>>(emptyList())
    /** Lista visible: quita los productos ocultos. */
    val products: StateFlow<List<Product>> = combine(_products, hiddenIds) { list, hidden ->
        list.filterNot { it.id in hidden }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Starts true because the init block triggers the first load.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _endReached = MutableStateFlow(false)
    val endReached: StateFlow<Boolean> = _endReached.asStateFlow()

    private val _similar = MutableStateFlow<List<Product>>(emptyList())
    /** Productos parecidos cuando la búsqueda con los filtros actuales no llenó la primera página. */
    val similar: StateFlow<List<Product>> = combine(_similar, hiddenIds) { list, hidden ->
        list.filterNot { it.id in hidden }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private var firstPageJob: Job? = null
    private var nextPageJob: Job? = null

    /** Filtros con los que se cargó la lista actual de `_products`. */
    private var loadedFilters: Filters? = null

    private data class Filters(
        val query: String,
        val category: String,
        val region: String,
        val priceRange: PriceRange,
        val sort: SortOption,
        val hashtag: String = "",
        val lat: Double = COCHABAMBA_LAT,
        val lng: Double = COCHABAMBA_LNG,
        val radiusKm: Int = DEFAULT_RADIUS_KM,
        val radiusEnabled: Boolean = false
    )

    /** Ubicación viajera + radio del mapa (no se persiste). */
    data class LocationFilter(
        val lat: Double,
        val lng: Double,
        val label: String,
        val radiusKm: Int,
        val enabled: Boolean
    )

    /**
     * Mirrors the flows' initial values until the first combined emission replaces it.
     */
    private var current = Filters("", "Todos", "Todas", SearchFilters.priceRanges.first(), SortOption.RELEVANCE)

    private var seeded = false

    init {
        // Filtra server-side: cambios de filtro/orden/búsqueda/hashtag/ubicación recargan la primera página
        // (debounce de búsqueda). Cargar más agrega la siguiente página desde el servidor.
        viewModelScope.launch {
            // Only the query is debounced; category, region, price and sort changes reload at
            // once. Because combine waits for every source, the first load also starts only after
            // the 300 ms debounce.
            val base = combine(_query.debounce(QUERY_DEBOUNCE_MS), _selectedCategory,
                _selectedRegion, _selectedPriceRange, _selectedSort
            ) { q, c, r, p, s -> Filters(q, c, r, p, s) }
            // Location changes feed the same reload. Setting an equal `LocationFilter` does not
            // emit, because MutableStateFlow ignores equal values.
            combine(base, _selectedHashtag, _location) { f, tag, loc ->
                f.copy(hashtag = tag, lat = loc.lat, lng = loc.lng, radiusKm = loc.radiusKm, radiusEnabled = loc.enabled)
            }
                .collect { f ->
                    current = f
                    loadFirstPage(f, showLoading = true)
                }
        }
        // Hashtags más usados (una sola vez).
        viewModelScope.launch {
            // Fetched once per ViewModel, with no retry.
            _popularHashtags.value = productRepository.getPopularHashtags(limit = 15)
        }
    }

    /** Elegida en el mapa: fija la ubicación del feed (persiste por sesión). */
    fun setLocation(lat: Double, lng: Double, label: String) {
        // Keeps the current radius and its enabled flag.
        _location.value = _location.value.copy(lat = lat, lng = lng, label = label)
    }

    /** Mueve los km del radio (limitado a 1..100). */
    fun onRadiusChange(km: Int) {
        // For example, 0 becomes 1 and 250 becomes 100.
        _location.value = _location.value.copy(radiusKm = km.coerceIn(1, 100))
    }

    fun onRadiusEnabledChange(enabled: Boolean) {
        _location.value = _location.value.copy(enabled = enabled)
    }

    /** Vuelve al pin por defecto (Cochabamba, sin filtro de radio). */
    fun resetLocationToDefault() {
        _location.value = LocationFilter(
            lat = COCHABAMBA_LAT, lng = COCHABAMBA_LNG, label = "Cochabamba",
            radiusKm = DEFAULT_RADIUS_KM, enabled = false
        )
    }

    private fun loadFirstPage(f: Filters, showLoading: Boolean) {
        // Cancelling both jobs means only the latest filters can write `_products`. A cancelled
        // next-page job never reaches its own reset, so `_isLoadingMore` is cleared here.
        firstPageJob?.cancel()
        nextPageJob?.cancel()
        _isLoadingMore.value = false
        _endReached.value = false
        if (showLoading) _isLoading.value = true
        firstPageJob = viewModelScope.launch {
            fetchPage(f, 0).onSuccess { page ->
                _products.value = page
                loadedFilters = f
                // A short page means the server has no more results. With 13 results, paging stops
                // and similar products are loaded. With exactly 20, one more request returns empty
                // before `_endReached` becomes true.
                _endReached.value = page.size < PAGE_SIZE
                // El servidor agota los resultados de la búsqueda → mostrar parecidos relajando filtros.
                if (page.size < PAGE_SIZE) loadSimilar(f) else _similar.value = emptyList()
            }
            // This runs on failure too, so the spinners always stop and the previous list stays on
            // screen.
            _isLoading.value = false
            _isRefreshing.value = false
        }
    }

    /** Busca productos parecidos (sin texto de búsqueda ni filtro de precio) para sugerir cuando hay pocos resultados. */
    private fun loadSimilar(f: Filters) {
        similarJob?.cancel()
        similarJob = viewModelScope.launch {
            // Relaja texto de búsqueda y precio; conserva categoría, región, hashtag y ubicación.
            val relaxed = f.copy(query = "", priceRange = SearchFilters.priceRanges.first())
            fetchPage(relaxed, 0).onSuccess { page ->
                // Descarta si cambiaron los filtros mientras cargaba.
                if (current == f) {
                    val shownIds = _products.value.map { it.id }.toSet()
                    // Leaves out items already in the main list and keeps at most 8.
                    _similar.value = page.filter { it.id !in shownIds }.take(8)
                }
            }
        }
    }

    private var similarJob: Job? = null

    /** Carga la siguiente página con los filtros actuales (solo si no hay otra carga en curso ni se llegó al final). */
    fun loadNextPage() {
        // Allows only one page load at a time and none while the first page or a refresh is in
        // flight, nor when the visible list was loaded with other filters.
        if (_isLoading.value || _isLoadingMore.value || _isRefreshing.value || _endReached.value) return
        if (loadedFilters != current) return
        _isLoadingMore.value = true
        val f = current
        nextPageJob = viewModelScope.launch {
            // The offset is the raw count in `_products`, including hidden items, so it matches
            // what the server has already returned (e.g. 40 loaded gives offset 40).
            val offset = _products.value.size
            fetchPage(f, offset).onSuccess { page ->
                if (current == f) { // descarta si cambiaron los filtros mientras cargaba
                    _products.value = _products.value + page
                    if (page.size < PAGE_SIZE) _endReached.value = true
                }
            }
            // Reset even when the fetch fails, so a later scroll can retry.
            _isLoadingMore.value = false
        }
    }

    private suspend fun fetchPage(f: Filters, offset: Int): Result<List<Product>> {
        return getProductsPageUseCase(
            limit = PAGE_SIZE,
            offset = offset,
            query = f.query.trim().takeIf { it.isNotBlank() },
            category = f.category.takeIf { it != "Todos" },
            region = f.region.takeIf { it != "Todas" },
            minPrice = f.priceRange.min.takeIf { it > 0 },
            maxPrice = f.priceRange.max,
            sort = f.sort.key,
            // Filtro server-side: solo productos con este hashtag.
            hashtag = f.hashtag.takeIf { it.isNotBlank() },
            // Filtro por ubicación/radio (solo si el usuario lo activó).
            lat = f.lat,
            lng = f.lng,
            radiusKm = if (f.radiusEnabled) f.radiusKm else null
        )
    }

    /** Pull-to-refresh: recarga la primera página con los filtros actuales. */
    fun refresh() {
        // Leaves `_isLoading` untouched. The refreshing flag alone shows progress and blocks
        // `loadNextPage`.
        _isRefreshing.value = true
        loadFirstPage(current, showLoading = false)
    }

    /**
     * Aplica el filtro inicial recibido al abrir la búsqueda, para que la pantalla
     * se abra ya filtrada. Solo actúa una vez; después gobierna el usuario.
     */
    fun applyInitial(
        query: String,
        category: String,
        region: String,
        priceLabel: String,
        sortLabel: String,
        hashtag: String = ""
    ) {
        // Later calls are ignored, even with different arguments.
        if (seeded) return
        seeded = true
        _query.value = query.trim()
        // Unknown category or region values fall back to the "all" option.
        _selectedCategory.value = if (categories.contains(category)) category else "Todos"
        _selectedRegion.value = if (regions.contains(region)) region else "Todas"
        _selectedPriceRange.value = SearchFilters.priceRanges.find { it.label == priceLabel }
            ?: SearchFilters.priceRanges.first()
        _selectedSort.value = SortOption.entries.find { it.label == sortLabel } ?: SortOption.RELEVANCE
        // Normaliza el hashtag recibido.
        _selectedHashtag.value = Hashtags.normalize(hashtag)
    }

    fun onQueryChange(newQuery: String) { _query.value = newQuery }
    fun onCategorySelected(category: String) { _selectedCategory.value = category }
    fun onHashtagSelected(tag: String) { _selectedHashtag.value = Hashtags.normalize(tag) }
    fun clearHashtag() { _selectedHashtag.value = "" }
    fun onRegionSelected(region: String) { _selectedRegion.value = region }
    fun onSortSelected(label: String) { _selectedSort.value = SortOption.entries.find { it.label == label } ?: SortOption.RELEVANCE }
    fun onPriceRangeSelected(label: String) { _selectedPriceRange.value = SearchFilters.priceRanges.find { it.label == label } ?: SearchFilters.priceRanges.first() }

    /** Marca o desmarca un producto como favorito. */
    fun toggleFavorite(productId: String) {
        // The value comes from `stateIn`. With no active subscriber it stays at the empty initial
        // set, so the product is treated as not saved.
        val isNow = productId in favoriteIds.value
        toggleFavoriteUseCase(productId, isNow)
    }

    fun clearSearch() {
        _query.value = ""
        _selectedCategory.value = "Todos"
        _selectedRegion.value = "Todas"
        _selectedSort.value = SortOption.RELEVANCE
        _selectedPriceRange.value = SearchFilters.priceRanges.first()
        _selectedHashtag.value = ""
    }

    private companion object {
        const val QUERY_DEBOUNCE_MS = 300L
        const val PAGE_SIZE = 20

        /** Pin / radio por defecto del feed: Cochabamba. */
        const val COCHABAMBA_LAT = -17.3935
        const val COCHABAMBA_LNG = -66.157
        const val DEFAULT_RADIUS_KM = 25
    }
}
