package com.teldenor.marketplace.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.repository.CercaRepository
import com.teldenor.marketplace.data.repository.ProductRepository
import com.teldenor.marketplace.domain.usecase.GetNotificationsUseCase
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase
import com.teldenor.marketplace.domain.usecase.GetProductsPageUseCase
import com.teldenor.marketplace.domain.usecase.ObserveCartUseCase
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase
import com.teldenor.marketplace.domain.usecase.ToggleFavoriteUseCase
import com.teldenor.marketplace.util.Hashtags
import com.teldenor.marketplace.util.HiddenProductsPreferences
import com.teldenor.marketplace.util.NotificationReadPreferences
import com.teldenor.marketplace.util.RecentlyViewedPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val getProductsPageUseCase: GetProductsPageUseCase,
    private val getProductByIdUseCase: GetProductByIdUseCase,
    observeFavoritesUseCase: ObserveFavoritesUseCase,
    observeCartUseCase: ObserveCartUseCase,
    getNotificationsUseCase: GetNotificationsUseCase,
    notificationReadPreferences: NotificationReadPreferences,
    recentlyViewedPreferences: RecentlyViewedPreferences,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val productRepository: ProductRepository,
    hiddenProductsPreferences: HiddenProductsPreferences,
    private val cercaRepository: CercaRepository
) : ViewModel() {

    private val hiddenIds: StateFlow<Set<String>> = hiddenProductsPreferences
        .observe()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    /** Tab "Cerca": visible solo si está habilitado. */
    private val _cercaEnabled = MutableStateFlow(false)
    val cercaEnabled: StateFlow<Boolean> = _cercaEnabled.asStateFlow()

    /**
     * Counts units, not lines: 2 of one product and 3 of another give 5.
     */
    val cartCount: StateFlow<Int> = observeCartUseCase()
        .map { items -> items.sumOf { it.quantity } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Only notifications strictly newer than the last-seen time count as unread.
     */
    val unreadNotifications: StateFlow<Int> = combine(
        getNotificationsUseCase(),
        notificationReadPreferences.observe()
    ) { notifications, lastSeen ->
        notifications.count { it.sortTime > lastSeen }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    private val _products = MutableStateFlow<List<Product>>(emptyList())
    /**
     * Hidden ids are filtered here only, so _products keeps every fetched item for pagination
     * while hiding takes effect at once.
     */
    val products: StateFlow<List<Product>> = combine(_products, hiddenIds) { list, hidden ->
        list.filterNot { it.id in hidden }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Starts true because init loads the first page immediately.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _endReached = MutableStateFlow(false)
    val endReached: StateFlow<Boolean> = _endReached.asStateFlow()

    private var firstPageJob: Job? = null
    private var nextPageJob: Job? = null

    val favoriteIds: StateFlow<Set<String>> = observeFavoritesUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    /**
     * Ids that no longer resolve to a product are dropped, and order is kept.
     */
    val recentlyViewed: StateFlow<List<Product>> = recentlyViewedPreferences
        .observe()
        .map { ids -> ids.mapNotNull { id -> getProductByIdUseCase(id) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Hashtags más usados del catálogo. */
    private val _popularHashtags = MutableStateFlow<List<String>>(emptyList())
    val popularHashtags: StateFlow<List<String>> = _popularHashtags.asStateFlow()
    private val _selectedHashtag = MutableStateFlow("")
    val selectedHashtag: StateFlow<String> = _selectedHashtag.asStateFlow()

    private fun hashtagParam(): String? = _selectedHashtag.value.takeIf { it.isNotBlank() }

    init {
        loadFirstPage(showLoading = true)
        viewModelScope.launch { _popularHashtags.value = productRepository.getPopularHashtags(15) }
        viewModelScope.launch { _cercaEnabled.value = cercaRepository.isEnabled() }
    }

    private fun loadFirstPage(showLoading: Boolean) {
        // Both jobs are cancelled so an older response cannot overwrite or extend the list for the
        // new filter.
        firstPageJob?.cancel()
        nextPageJob?.cancel()
        _isLoadingMore.value = false
        _endReached.value = false
        if (showLoading) _isLoading.value = true
        // Captured once: the cache only holds the default feed, so it is never shown under a
        // hashtag filter.
        val isDefault = hashtagParam().isNullOrBlank()
        firstPageJob = viewModelScope.launch {
            // Stale-while-revalidate: el feed por defecto se pinta al instante desde el
            // cache. El fetch de red a continuación confirma/actualiza.
            if (isDefault && _products.value.isEmpty()) {
                productRepository.getCachedHomeFeed()?.takeIf { it.isNotEmpty() }?.let {
                    _products.value = it
                    _isLoading.value = false
                }
            }
            getProductsPageUseCase(PAGE_SIZE, 0, hashtag = hashtagParam())
                .onSuccess { page ->
                    _products.value = page
                    // A short page means no more data. With exactly 20 items in total, one extra
                    // empty fetch sets this.
                    _endReached.value = page.size < PAGE_SIZE
                }
            // Reached on failure too, so loading ends and the list keeps its cached or previous
            // contents.
            _isLoading.value = false
            _isRefreshing.value = false
        }
    }

    fun loadNextPage() {
        // No next page while the first page, a refresh or a previous next page is in flight, so
        // two requests never compute the same offset.
        if (_isLoading.value || _isLoadingMore.value || _isRefreshing.value || _endReached.value) return
        _isLoadingMore.value = true
        // Se captura el filtro al disparar el fetch: si cambia antes de que llegue la
        // respuesta, el resultado es stale y no debe pegarse al listado nuevo.
        val hashtag = hashtagParam()
        nextPageJob = viewModelScope.launch {
            // Offset is the size of the unfiltered list, not of products, so hidden items still
            // count and the offset stays aligned with the server. After two full pages the offset
            // is 40.
            getProductsPageUseCase(PAGE_SIZE, _products.value.size, hashtag = hashtag)
                .onSuccess { page ->
                    if (hashtagParam() == hashtag) {
                        _products.value = _products.value + page
                        if (page.size < PAGE_SIZE) _endReached.value = true
                    }
                }
            // En error NO marcamos endReached, así la siguiente llamada puede reintentar.
            _isLoadingMore.value = false
        }
    }

    /** Selecciona/deselecciona un hashtag y recarga el catálogo desde la primera página. */
    fun onHashtagSelected(tag: String) {
        val normalized = Hashtags.normalize(tag)
        // Selecting the active tag clears the filter. If the result equals the current value, no
        // reload happens.
        val newValue = if (_selectedHashtag.value == normalized) "" else normalized
        if (_selectedHashtag.value == newValue) return
        _selectedHashtag.value = newValue
        // Clearing lets the spinner show and lets the default feed be painted from cache again
        // when the filter is removed.
        _products.value = emptyList()
        loadFirstPage(showLoading = true)
    }

    fun refresh() {
        _isRefreshing.value = true
        // The list stays on screen. isRefreshing is cleared by whichever first-page job finishes.
        loadFirstPage(showLoading = false)
    }

    fun toggleFavorite(productId: String) {
        val isFav = productId in favoriteIds.value
        toggleFavoriteUseCase(productId, isFav)
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
