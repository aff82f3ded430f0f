/*
 * Builds the home feed. A fixed top bar carries the brand, search, and the notification and cart
 * icons with count badges. Below it sits a pull-to-refresh list: search field, collapsible filter
 * sheet, shortcut chips, popular hashtags, recently viewed items, and then the product grid or its
 * loading or empty state. All data comes from flows on `HomeViewModel` collected at the top, while
 * the filter sheet keeps its own saveable state and hands its values to `onSearchFilterSubmit`
 * only when submitted. The grid loads page by page: a trailing item at its end asks the view model
 * for the next page each time it is composed and the product count changes, until `endReached`.
 */
package com.teldenor.marketplace.ui.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.ui.components.ProductCard
import com.teldenor.marketplace.ui.components.rememberProductGridColumns
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.SurfaceContainerLow
import com.teldenor.marketplace.ui.theme.SurfaceVariant
import com.teldenor.marketplace.ui.theme.onPrimary
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.util.Hashtags

/**
 * Inicio: catálogo paginado con filtro por hashtag, vistos recientemente, accesos (modo regalo,
 * artesanos, asistente) y la hoja de filtros que abre la búsqueda ya filtrada.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    innerPadding: PaddingValues,
    onProductClick: (String) -> Unit,
    onCartClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onSearchClick: () -> Unit,
    onGiftModeClick: () -> Unit,
    onSearchFilterSubmit: (query: String, category: String, region: String, price: String, sort: String) -> Unit,
    onArtisansClick: () -> Unit,
    onSearchFieldClick: () -> Unit,
    onAssistantClick: () -> Unit,
) {
    // `hiltViewModel()` returns the same instance on every recomposition for the current
    // ViewModelStoreOwner, so every flow below is read from one view model.
    val viewModel: HomeViewModel = hiltViewModel()
    val products by viewModel.products.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val endReached by viewModel.endReached.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    val recentlyViewed by viewModel.recentlyViewed.collectAsState()
    val popularHashtags by viewModel.popularHashtags.collectAsState()
    // The hashtag is kept as a `State` object, not only as a delegated value, because
    // `HashtagEmptyState` receives the holder itself. The delegated `selectedHashtag` on the next
    // line reads that same `State` for the chips and the section title.
    val selectedHashtagState = viewModel.selectedHashtag.collectAsState()
    val selectedHashtag by selectedHashtagState
    val cartCount by viewModel.cartCount.collectAsState()
    val unreadNotifications by viewModel.unreadNotifications.collectAsState()
    // `cercaEnabled` picks both the callback the search field fires and its hint text.
    val cercaEnabled by viewModel.cercaEnabled.collectAsState()
    val gridColumns = rememberProductGridColumns()
    // `remember(viewModel)` builds the empty-state holder once per view model. Because it holds
    // the `State` object rather than a value, it does not need rebuilding when the hashtag
    // changes. It is invoked with the item scope inside the empty-list item.
    val emptyState = remember(viewModel) { HashtagEmptyState(viewModel, selectedHashtagState) }

    // Hoja de filtros: sus valores iniciales son los mismos que manda la lupa de búsqueda.
    var filtersOpen by rememberSaveable { mutableStateOf(false) }
    // `rememberSaveable` keeps the typed query and the open flag across configuration changes and
    // saved-state restoration, since Strings and Booleans are saveable.
    var filterQuery by rememberSaveable { mutableStateOf("") }
    // The four filters stay as `MutableState` holders, not delegated values. That way
    // `SearchSheetFilters` receives the holders themselves, and the submit button reads their
    // current `.value`.
    val category = rememberSaveable { mutableStateOf("Todos") }
    val region = rememberSaveable { mutableStateOf("Todas") }
    val price = rememberSaveable { mutableStateOf("Todos") }
    val sort = rememberSaveable { mutableStateOf("Sugerencias") }

    // Only the top inset is applied here. The bottom inset goes into the LazyColumn's content
    // padding instead, so the last rows can scroll clear of whatever occupies the bottom inset
    // rather than being cut off.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(top = innerPadding.calculateTopPadding()),
    ) {
        // Top bar: marca, búsqueda, notificaciones y carrito con sus contadores.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 2.dp,
        ) {
            // The brand text takes weight 1f, which pushes the three icon buttons to the end of
            // the row.
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Artesanal",
                    modifier = Modifier.weight(1f),
                    color = primary,
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold),
                )
                IconButton(onClick = onSearchClick) {
                    Icon(Icons.Default.Search, contentDescription = "Buscar")
                }
                IconButton(onClick = onNotificationsClick) {
                    // The badge count comes straight from the view model, and `CountBadge` hides
                    // it when the count is not positive.
                    CountBadge(unreadNotifications) {
                        Icon(Icons.Outlined.Notifications, contentDescription = "Notificaciones")
                    }
                }
                IconButton(onClick = onCartClick) {
                    CountBadge(cartCount) {
                        Icon(Icons.Outlined.ShoppingCart, contentDescription = "Carrito")
                    }
                }
            }
        }

        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = innerPadding.calculateBottomPadding() + 16.dp),
            ) {
                // Campo de búsqueda: con Cerca habilitado abre los negocios cercanos, si no el
                // buscador. El botón de al lado despliega la hoja de filtros.
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp, top = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The click target is chosen on each recomposition, so toggling
                        // `cercaEnabled` switches between `onSearchFieldClick` and `onSearchClick`
                        // without rebuilding anything.
                        Surface(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp)
                                .clickable(onClick = if (cercaEnabled) onSearchFieldClick else onSearchClick),
                            shape = RoundedCornerShape(Dimens.radiusPill),
                            color = SurfaceContainerLow,
                            border = BorderStroke(1.dp, SurfaceVariant),
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Icon(
                                    Icons.Default.Search,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    text = if (cercaEnabled) "Buscar cerca de vos" else "Buscar en el marketplace",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        // The same button opens and closes the sheet, and its tint turns primary
                        // while the sheet is open.
                        IconButton(onClick = { filtersOpen = !filtersOpen }) {
                            Icon(
                                Icons.Outlined.Tune,
                                contentDescription = "Filtros",
                                tint = if (filtersOpen) primary else MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }

                // Hoja de filtros: texto y filtros elegidos abren la búsqueda con esos valores.
                item {
                    // The item stays in the list even when the sheet is closed. AnimatedVisibility
                    // with its defaults fades and expands the content in, and shrinks and fades it
                    // out, so the closed item takes no space.
                    androidx.compose.animation.AnimatedVisibility(visible = filtersOpen) {
                        Surface(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                            shape = RoundedCornerShape(Dimens.radiusSheet),
                            color = SurfaceContainerLow,
                        ) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                OutlinedTextField(
                                    value = filterQuery,
                                    onValueChange = { filterQuery = it },
                                    modifier = Modifier.fillMaxWidth(),
                                    singleLine = true,
                                    label = { Text("¿Qué buscás?") },
                                    shape = RoundedCornerShape(Dimens.radiusInput),
                                )
                                SearchSheetFilters(category, region, price, sort)
                                Spacer(Modifier.height(12.dp))
                                // The sheet closes before the callback fires, and only the query
                                // is trimmed: "  mate " is sent as "mate". Nothing is reset
                                // afterwards, so reopening the sheet shows the previous choices.
                                Button(
                                    onClick = {
                                        filtersOpen = false
                                        onSearchFilterSubmit(
                                            filterQuery.trim(), category.value, region.value, price.value, sort.value,
                                        )
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(Dimens.radiusPill),
                                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                                ) {
                                    Text("Ver resultados")
                                }
                            }
                        }
                    }
                }

                // Accesos: modo regalo, artesanos y asistente, deslizables como los hashtags.
                item {
                    // `horizontalScroll` comes before `padding`, so the 16dp side padding scrolls
                    // with the chips instead of staying fixed at the edges.
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        ShortcutChip("Modo Regalo", Icons.Outlined.CardGiftcard, onGiftModeClick)
                        ShortcutChip("Artesanos", Icons.Outlined.Palette, onArtisansClick)
                        ShortcutChip("Asistente", Icons.Outlined.AutoAwesome, onAssistantClick)
                    }
                }

                // Hashtags populares: tocar el elegido lo deselecciona.
                if (popularHashtags.isNotEmpty()) {
                    item {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The key lambda casts each item to its String, so the tag text itself
                            // is the key. This requires the tags in `popularHashtags` to be
                            // distinct.
                            items(
                                count = popularHashtags.size,
                                key = KeyLookup({ it as String }, popularHashtags),
                                contentType = ContentTypeLookup(NullItemKey, popularHashtags),
                            ) { index ->
                                val tag = popularHashtags[index]
                                // The chip is selected by comparing its tag with
                                // `selectedHashtag`, and every tap sends the tag to
                                // `onHashtagSelected`, whether or not it is already selected.
                                FilterChip(
                                    selected = tag == selectedHashtag,
                                    onClick = { viewModel.onHashtagSelected(tag) },
                                    label = { Text(Hashtags.display(tag)) },
                                    colors = FilterChipDefaults.filterChipColors(
                                        selectedContainerColor = primary,
                                        selectedLabelColor = onPrimary,
                                    ),
                                )
                            }
                        }
                    }
                }

                // Vistos recientemente.
                if (recentlyViewed.isNotEmpty()) {
                    // The section is two separate items, title and row, and both are omitted when
                    // the list is empty.
                    item { SectionTitle("Vistos recientemente") }
                    item {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            // Keys here live in the nested LazyRow, separate from the outer list.
                            // The "recent_" prefix plus the product id keeps each card's identity
                            // stable as the list changes.
                            items(
                                count = recentlyViewed.size,
                                key = KeyLookup({ "recent_${(it as Product).id}" }, recentlyViewed),
                                contentType = ContentTypeLookup(NullItemKey, recentlyViewed),
                            ) { index ->
                                val p = recentlyViewed[index]
                                // Each card has a fixed width of 140dp so the row scrolls
                                // sideways, and its heart state is simply membership in
                                // `favoriteIds`. The card therefore updates once that flow emits
                                // after `toggleFavorite`.
                                ProductCard(
                                    p,
                                    p.id in favoriteIds,
                                    Modifier.width(140.dp),
                                    1f,
                                    true,
                                    onClick = { onProductClick(p.id) },
                                    onToggleFavorite = { viewModel.toggleFavorite(p.id) },
                                )
                            }
                        }
                    }
                }

                // `isBlank` means an empty or whitespace-only hashtag shows the default "Para vos"
                // title.
                item {
                    SectionTitle(
                        if (selectedHashtag.isBlank()) "Para vos" else "Productos con ${Hashtags.display(selectedHashtag)}"
                    )
                }

                // The spinner replaces the grid only when nothing has loaded yet. If products are
                // already present while `isLoading` is true, the existing grid stays on screen.
                if (isLoading && products.isEmpty()) {
                    item {
                        Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = primary)
                        }
                    }
                } else if (products.isEmpty()) {
                    // This branch covers an empty product list while not loading. The content
                    // comes from the holder built above, which can see the selected hashtag.
                    item { emptyState(this) }
                } else {
                    // Grilla en filas; la clave de cada fila es el id de su primer producto.
                    val rows = products.chunked(gridColumns)
                    // The key is the first product's id in each row, so products must have unique
                    // ids. If `gridColumns` changes, rows are regrouped and their keys change with
                    // them.
                    items(
                        count = rows.size,
                        key = KeyLookup({ (it as List<*>).first().let { p -> (p as Product).id } }, rows),
                        contentType = ContentTypeLookup(NullItemKey, rows),
                    ) { index ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            rows[index].forEach { p ->
                                ProductCard(
                                    p,
                                    p.id in favoriteIds,
                                    Modifier.weight(1f),
                                    0.8f,
                                    false,
                                    onClick = { onProductClick(p.id) },
                                    onToggleFavorite = { viewModel.toggleFavorite(p.id) },
                                )
                            }
                            // Spacers fill the missing slots of a short last row. With 3 columns
                            // and 2 products, 1 spacer keeps each card at a third of the width.
                            repeat(gridColumns - rows[index].size) {
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }

                    // Fin de la grilla: al llegar acá se pide la página siguiente.
                    if (!endReached) {
                        item {
                            // The effect runs when this trailing item first enters composition,
                            // which in a lazy list means it has scrolled into view. It runs again
                            // each time `products.size` changes while the item stays composed, so
                            // if the end is still visible after a page arrives, another page is
                            // requested. If a page adds nothing, the size is unchanged and nothing
                            // reruns until the item leaves and returns.
                            LaunchedEffect(products.size) { viewModel.loadNextPage() }
                            // The spinner below the grid appears only while a further page is
                            // loading. The first page uses the spinner above instead.
                            if (isLoadingMore) {
                                Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                                    CircularProgressIndicator(color = primary)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Ícono con el contador encima; sin contador cuando es 0. */
@Composable
private fun CountBadge(count: Int, icon: @Composable () -> Unit) {
    // The badge content is emitted only for counts above zero, so 0 and negative values show a
    // bare icon. Other counts are shown in full, such as "120".
    BadgedBox(
        badge = {
            if (count > 0) {
                Badge(containerColor = primary, contentColor = onPrimary) {
                    Text(count.toString())
                }
            }
        },
    ) { icon() }
}

/**
 * A pill-shaped assist chip with an 18dp primary-tinted leading icon. The icon has no content
 * description because the label text already names the action.
 */
@Composable
private fun ShortcutChip(label: String, icon: ImageVector, onClick: () -> Unit) {
    AssistChip(
        onClick = onClick,
        label = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = primary) },
        shape = RoundedCornerShape(Dimens.radiusPill),
    )
}

/**
 * A bold titleMedium heading with 16dp on the sides and top and 8dp below, used for the recently
 * viewed and grid sections.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
    )
}
