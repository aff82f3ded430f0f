/*
 * Renders the marketplace search screen: a fixed top bar over a pull-to-refresh list. The list
 * starts with the query box, the location filter, the chip rows and a result count, then shows the
 * product grid or a loading or empty state, then a two-column block of similar products. All
 * search state lives in the Hilt-provided SearchViewModel. The screen collects its flows and sends
 * query, filter, favorite, refresh and paging actions back to it, so the UI holds no filter state
 * of its own. Navigation arguments reach the view model once on entry, and the device location
 * comes in through a fetcher callback and is refined by reverse geocoding off the main thread.
 */
package com.teldenor.marketplace.ui.search

import android.location.Geocoder
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.components.Mascota
import com.teldenor.marketplace.ui.components.ProductCard
import com.teldenor.marketplace.ui.components.rememberLocationFetcher
import com.teldenor.marketplace.ui.components.rememberProductGridColumns
import com.teldenor.marketplace.ui.theme.Primary
import com.teldenor.marketplace.ui.theme.SurfaceContainerLow
import com.teldenor.marketplace.ui.theme.SurfaceVariant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The initial* parameters are read only by the one-time applyInitial call below, so changing them
 * while the screen stays composed does not reach the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    innerPadding: PaddingValues,
    onNavigateToProductDetail: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onHashtagClick: (String) -> Unit = {},
    // Filtros y query iniciales que llegan de la navegación.
    initialQuery: String = "",
    initialCategory: String = "Todos",
    initialRegion: String = "Todas",
    initialPrice: String = "Todos",
    initialSort: String = "Sugerencias",
    initialHashtag: String = "",
) {
    // hiltViewModel scopes the instance to the current navigation back-stack entry or activity, so
    // search state survives recomposition and configuration changes while that owner lives.
    val viewModel: SearchViewModel = hiltViewModel()
    // Handed to SearchInputField, which attaches it to the text field only when it is non-null.
    val focusRequester = remember { FocusRequester() }
    val context = LocalContext.current
    // This scope is tied to this composable, so leaving the screen cancels a pending geocode and
    // its late result never reaches the view model.
    val scope = rememberCoroutineScope()
    // Kept as a State object rather than a delegated value because LocationFilterItem receives the
    // State itself.
    val locationFilter = viewModel.location.collectAsState()
    // Called with coordinates once the fetcher has a position. The view model first gets the
    // generic label and the radius filter turns on at once, so filtering does not wait for
    // geocoding; a city name can only replace the label afterwards.
    val useMyLocation = rememberLocationFetcher { lat, lng ->
        viewModel.setLocation(lat, lng, "Tu ubicación")
        viewModel.onRadiusEnabledChange(true)  // Activar automáticamente el filtro cuando se usa "mi ubicación"
        // Intentar obtener el nombre de la ciudad con reverse geocoding (fuera del main thread)
        scope.launch {
            val city = withContext(Dispatchers.IO) { reverseGeocodeCity(context, lat, lng) }
            // A null or blank city keeps the generic label, and so does a lookup that fails. The
            // second setLocation passes the same coordinates, so only the label argument differs.
            if (!city.isNullOrBlank() && city != "Tu ubicación") {
                viewModel.setLocation(lat, lng, city)
            }
        }
    }

    // Aplicar filtros/query iniciales una sola vez cuando se entra desde otro flujo (Home, etc.)
    LaunchedEffect(Unit) {
        // Because it is keyed on Unit, this runs when the screen enters composition and not on
        // recomposition; it runs again only if the screen leaves composition and comes back.
        viewModel.applyInitial(
            initialQuery,
            initialCategory,
            initialRegion,
            initialPrice,
            initialSort,
            initialHashtag,
        )
    }

    // Similar products arrive as a separate list from the view model and are rendered after the
    // main results.
    val similar by viewModel.similar.collectAsState()

    // The State holders for the query, the selected filters and the hashtag are kept alongside the
    // delegated values because SearchResultsHeaderItem takes the State objects themselves.
    val selectedHashtagState = viewModel.selectedHashtag.collectAsState()
    val selectedHashtag by selectedHashtagState
    val popularHashtags by viewModel.popularHashtags.collectAsState()
    val queryState = viewModel.query.collectAsState()
    val query by queryState
    val selectedCategory = viewModel.selectedCategory.collectAsState()
    val selectedRegion = viewModel.selectedRegion.collectAsState()
    val selectedSort = viewModel.selectedSort.collectAsState()
    val selectedPriceRange = viewModel.selectedPriceRange.collectAsState()
    val products by viewModel.products.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    // This is the column count for the result grid; products are chunked by this value below, so
    // it also sets how many cards share each row.
    val gridColumns = rememberProductGridColumns()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val endReached by viewModel.endReached.collectAsState()
    // Adds "+" while more pages may exist. For example, 20 loaded products with endReached false
    // read "20+", and the label becomes plain "20" once the view model reports the end.
    val resultCountLabel = if (endReached) products.size.toString() else "${products.size}+"

    // Detección de scroll al final → carga más resultados
    val listState = rememberLazyListState()
    // snapshotFlow re-emits only when the (last visible index, total count) pair changes. Paging
    // triggers once the last visible item is within 4 of the end, for example total 20 and last
    // visible 16. The header items (search box, location, chip rows, count) are part of the total,
    // so loadNextPage can be called several times while scrolling and must tolerate repeat calls.
    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            // With nothing laid out yet the index falls back to 0, and the total > 0 check below
            // keeps that case from paging. With no similar products and three result rows all on
            // screen, total is 11 (8 header items plus 3 rows) and last visible index 10 is at
            // least 7, so paging fires without any scroll.
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: 0
            last to info.totalItemsCount
        }.collect { (lastVisible, total) ->
            if (total > 0 && lastVisible >= total - 4) viewModel.loadNextPage()
        }
    }

    // Only the top inset is applied here. The bottom inset goes into the list's content padding,
    // so the last items can scroll clear of it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(top = innerPadding.calculateTopPadding()),
    ) {
        // Top bar (fixed at top)
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 2.dp,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // Back navigation is left entirely to the caller's onBack.
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Atrás",
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }
                Text(
                    text = "Explorar",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.headlineSmall,
                )
            }
        }

        // Scrollable content with pull-to-refresh
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .imePadding(),
        ) {
            // The list sits inside PullToRefreshBox: pulling down calls viewModel.refresh,
            // isRefreshing drives the indicator, and imePadding on the box lifts the list above
            // the soft keyboard.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    bottom = innerPadding.calculateBottomPadding() + 16.dp,
                ),
            ) {
                // Caja de búsqueda
                item {
                    // The field only forwards edits. The text it shows always comes from the view
                    // model's query flow, so any change the view model makes to the query shows up
                    // here.
                    SearchInputField(
                        query = query,
                        onQueryChange = { viewModel.onQueryChange(it) },
                        modifier = Modifier,
                        focusRequester = focusRequester,
                    )
                }

                // Filtro de ubicación
                item {
                    // LocationFilterItem is built from the fetcher, the view model and the
                    // location State, and is invoked right here inside the lazy item.
                    LocationFilterItem(useMyLocation, viewModel, locationFilter).run { invoke() }
                }

                // Filter chips: Categoría
                item { CategoryFilterItem(viewModel, selectedCategory).run { invoke() } }

                // Filter chips: Region
                item { RegionFilterItem(viewModel, selectedRegion).run { invoke() } }

                // Filter chips: Precio
                item { PriceRangeFilterItem(viewModel, selectedPriceRange) }

                // Filter chips: Sort
                item { SortFilterItem(viewModel, selectedSort) }

                // Filter chips: hashtags populares
                item {
                    // Hashtags use the shared chip row directly with the popular list from the
                    // view model; a tap goes to onHashtagSelected, not to the onHashtagClick
                    // navigation callback.
                    FilterChipsRow(
                        label = "Hashtags",
                        chips = popularHashtags,
                        selectedChip = selectedHashtag,
                        onChipSelected = { viewModel.onHashtagSelected(it) },
                    )
                }

                // Result count
                item {
                    // Receives the formatted count label and the raw product count, together with
                    // the State holders and the view model.
                    SearchResultsHeaderItem(
                        queryState,
                        selectedCategory,
                        selectedRegion,
                        selectedPriceRange,
                        selectedSort,
                        selectedHashtagState,
                        resultCountLabel,
                        products.size,
                        viewModel,
                    )
                }

                // Results grid or empty/loading state
                if (isLoading && products.isEmpty()) {
                    // The spinner appears only when nothing is loaded yet. A reload with products
                    // already present skips this branch, so the current grid stays visible until
                    // new products arrive.
                    item {
                        Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                } else if (products.isEmpty()) {
                    item {
                        // Reached when loading has finished with no products. The handlers are
                        // prebuilt from the view model, so EmptySearchState itself never touches
                        // it.
                        EmptySearchState(
                            query = query,
                            onClearSearch = ClearSearchFromEmptyReference(viewModel),
                            onRetry = viewModel::refresh,
                        )
                    }
                } else {
                    // Grid items (chunked into rows)
                    val rows = products.chunked(gridColumns)
                    // Each lazy item is a whole row, keyed by its first product's id. Keys must be
                    // unique within the LazyColumn, so the first product of every row needs a
                    // distinct id. chunked never produces an empty chunk, so first() always has a
                    // product.
                    items(
                        count = rows.size,
                        key = { rows[it].first().id },
                    ) { index ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Each card gets weight 1, so the cards and any filler spacers split
                            // the row width equally.
                            rows[index].forEach { p ->
                                SearchProductCard(
                                    product = p,
                                    isFavorite = p.id in favoriteIds,
                                    modifier = Modifier.weight(1f),
                                    onClick = OpenProductDetailAction(onNavigateToProductDetail, p),
                                    onToggleFavorite = ToggleProductFavoriteAction(viewModel, p),
                                )
                            }
                            // Rellenar la última fila incompleta
                            repeat(gridColumns - rows[index].size) {
                                // With 7 products and 3 columns the rows hold 3, 3 and 1 cards.
                                // The last row gets 2 spacers, so its single card keeps one-third
                                // width instead of stretching.
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }

                    // Indicador al cargar más páginas (scroll infinito)
                    if (isLoadingMore) {
                        // This footer spinner is an extra list item, so it also raises the total
                        // that the paging check compares against while a page loads.
                        item {
                            Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }

                // Productos similares
                if (similar.isNotEmpty()) {
                    // Shown after the results, or after the empty or loading state, whenever the
                    // view model has similar products, whether or not the main search found
                    // anything.
                    item {
                        Text(
                            text = "Quizás quiso decir",
                            modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 4.dp),
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    // Similar products always use two columns, whatever gridColumns is.
                    val simChunks = similar.chunked(2)
                    // The "sim_" prefix keeps these keys apart from result rows keyed by the same
                    // id, so a product present in both lists does not produce a duplicate key.
                    items(count = simChunks.size, key = { "sim_${simChunks[it].first().id}" }) { i ->
                        val pair = simChunks[i]
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The first card of a pair always exists because chunked never yields
                            // an empty chunk.
                            SearchProductCard(
                                product = pair[0],
                                isFavorite = pair[0].id in favoriteIds,
                                modifier = Modifier.weight(1f),
                                onClick = OpenFirstPairDetailAction(onNavigateToProductDetail, pair),
                                onToggleFavorite = ToggleFirstPairFavoriteAction(viewModel, pair),
                            )
                            // An odd count leaves the last pair with one product; a spacer keeps
                            // its card at half width.
                            if (pair.size > 1) {
                                SearchProductCard(
                                    product = pair[1],
                                    isFavorite = pair[1].id in favoriteIds,
                                    modifier = Modifier.weight(1f),
                                    onClick = OpenSecondPairDetailAction(onNavigateToProductDetail, pair),
                                    onToggleFavorite = ToggleSecondPairFavoriteAction(viewModel, pair),
                                )
                            } else {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Pill-shaped, single-line and stateless: the value and its edits pass straight through to the
 * caller.
 */
@Composable
private fun SearchInputField(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
) {
    // then() with a plain Modifier adds nothing, so without a requester the caller's modifier gets
    // only fillMaxWidth.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                },
            ),
        singleLine = true,
        shape = RoundedCornerShape(50.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = SurfaceContainerLow,
            unfocusedContainerColor = SurfaceContainerLow,
            cursorColor = Primary,
            focusedBorderColor = Primary,
            unfocusedBorderColor = SurfaceVariant,
            focusedTextColor = MaterialTheme.colorScheme.onSurface,
            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
        ),
        placeholder = {
            Text(
                text = "Buscar en el marketplace",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "Search",
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        },
    )
}

/** Filtro de ubicación: usar mi ubicación y filtrar por radio de distancia. */
@Composable
internal fun LocationFilterSection(
    location: SearchViewModel.LocationFilter,
    onUseMyLocation: () -> Unit,
    onRadiusToggle: (Boolean) -> Unit,
    onRadiusChange: (Int) -> Unit,
) {
    // Purely presentational: it reads label, enabled and radiusKm from the given LocationFilter
    // and reports the button, switch and slider through callbacks. Every change is left to the
    // caller.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        color = SurfaceContainerLow,
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Outlined.Place,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Primary,
                )
                Spacer(modifier = Modifier.size(8.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Ubicación",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Text(
                        text = location.label,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                    )
                }
                // The button only invokes onUseMyLocation; fetching the position and updating the
                // label happen in the caller.
                TextButton(
                    onClick = onUseMyLocation,
                    contentPadding = PaddingValues(horizontal = 8.dp),
                ) {
                    Text(text = "Usar mi ubicación", color = Primary)
                }
            }

            Spacer(modifier = Modifier.height(6.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Filtrar por distancia",
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The switch shows location.enabled as given. Toggling only calls onRadiusToggle,
                // so the switch moves once the caller feeds back a new LocationFilter.
                Switch(
                    checked = location.enabled,
                    onCheckedChange = onRadiusToggle,
                    colors = SwitchDefaults.colors(checkedTrackColor = Primary),
                )
            }

            // The radius text and slider exist only while the filter is on.
            if (location.enabled) {
                Text(
                    text = "Dentro de ${location.radiusKm} km de ${location.label}",
                    color = Primary,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                )
                // The slider emits floats from 1 to 100, and toInt truncates them, so a drag to
                // 37.8 reports 37 km. The thumb position is whatever radiusKm comes back from the
                // caller.
                Slider(
                    value = location.radiusKm.toFloat(),
                    onValueChange = { onRadiusChange(it.toInt()) },
                    valueRange = 1f..100f,
                )
            }
        }
    }
}

/**
 * A labelled horizontal row of single-select chips. The chip equal to selectedChip is highlighted,
 * and a tap reports that chip's text, including a tap on the chip already selected. compact
 * switches the chip text to the smaller labelSmall style.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FilterChipsRow(
    label: String,
    chips: List<String>,
    selectedChip: String,
    onChipSelected: (String) -> Unit,
    compact: Boolean = false,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = label.uppercase(),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Chips are keyed by their text, so the list must not hold the same string twice,
            // because LazyRow rejects duplicate keys.
            items(chips, key = { it }) { chip ->
                FilterChip(
                    selected = chip == selectedChip,
                    onClick = { onChipSelected(chip) },
                    label = {
                        Text(
                            text = chip,
                            style = if (compact) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Fixes the two positional ProductCard arguments used on this screen and forwards the product, the
 * favorite flag, the modifier and both callbacks.
 */
@Composable
private fun SearchProductCard(
    product: Product,
    isFavorite: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onToggleFavorite: () -> Unit = {},
) {
    ProductCard(
        product,
        isFavorite,
        modifier,
        0.8f,
        false,
        onClick = onClick,
        onToggleFavorite = onToggleFavorite,
    )
}

private fun formatKm(km: Double): String = when {
    km < 1.0 -> "a menos de 1 km"
    else -> "a ${"%.0f".format(km)} km"
}

/** Resuelve la ciudad/localidad a partir de coordenadas (para mostrarla junto a "Dentro de X km de Ciudad"). */
@Suppress("DEPRECATION")
private suspend fun reverseGeocodeCity(context: android.content.Context, lat: Double, lng: Double): String? =
    withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO because Geocoder.getFromLocation blocks during the lookup. Any
        // exception thrown by the lookup yields null, which the caller treats as no city found.
        try {
            // Uses a Spanish locale, so returned place names come in Spanish where the geocoder
            // has them.
            val geocoder = Geocoder(context, Locale("es"))
            val addresses = geocoder.getFromLocation(lat, lng, 1)
            // Asks for at most one result and uses only the first. It falls back from locality to
            // sub-admin area to admin area, so a point with no town can still give a broader
            // region name, and null comes back only when all three are missing.
            addresses?.firstOrNull()?.let { it.locality ?: it.subAdminArea ?: it.adminArea }
        } catch (_: Exception) { null }
    }

/**
 * Estado vacío de búsqueda: mascota + acciones para limpiar la búsqueda.
 */
@Composable
private fun EmptySearchState(
    query: String,
    onClearSearch: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The mascot, the message and two actions are stacked and centred. SearchScreen shows this
    // only when the product list is empty and not loading.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 32.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Mascota(size = 190.dp)

        Spacer(modifier = Modifier.height(12.dp))

        // The query is quoted back when present; for example, "silla" with no matches gives Sin
        // resultados para 'silla'.
        Text(
            text = if (query.isNotEmpty()) "Sin resultados para '$query'" else "Sin resultados",
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = "Intentá con otras palabras o explorá nuestras categorías",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The Close icon and the label text, with its leading space, sit side by side as the
        // button's content.
        OutlinedButton(
            onClick = onClearSearch,
            shape = RoundedCornerShape(50.dp),
            border = BorderStroke(2.dp, Primary),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = Primary,
            ),
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Limpiar búsqueda",
                modifier = Modifier.size(16.dp),
            )
            Text(text = " Limpiar filtros")
        }

        Spacer(modifier = Modifier.height(12.dp))

        // In SearchScreen onRetry is viewModel::refresh, the same action as pulling the list down.
        TextButton(onClick = onRetry) {
            Text(text = "Reintentar", color = Primary)
        }
    }
}
