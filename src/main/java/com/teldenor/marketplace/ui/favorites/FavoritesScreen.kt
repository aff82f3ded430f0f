/*
 * Shows the user's favorites as a refreshable grid, with a row of sort chips that stays at the top
 * in every state. The screen collects three flows from the Hilt view model: `uiState`,
 * `selectedSort` and `isRefreshing`. Below the chips it shows a single block chosen from
 * `uiState`: a spinner, an empty message, an error with a retry button, or the product rows. Every
 * user action goes back to the view model: `onSortSelected` for the chips, `refresh` for pull and
 * retry, and `onToggleFavorite` for the heart. Only a card tap leaves the screen, passing the
 * product id to `onProductClick`.
 */
package com.teldenor.marketplace.ui.favorites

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.components.ProductCard
import com.teldenor.marketplace.ui.components.rememberProductGridColumns

/**
 * Favoritos del usuario, en el orden elegido ([SortOption]); el corazón de cada uno lo quita.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(
    onBack: () -> Unit,
    onProductClick: (String) -> Unit,
) {
    // `hiltViewModel()` returns the same instance for the current ViewModelStoreOwner on every
    // recomposition, so the collected flows keep their values while the screen is shown.
    val viewModel: FavoritesViewModel = hiltViewModel()
    // Each `collectAsState` recomposes the screen when its flow emits, and `uiState` alone decides
    // which block follows the sort row.
    val uiState by viewModel.uiState.collectAsState()
    val selectedSort by viewModel.selectedSort.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    // This is the card count per row, used both to split the list and to pad the last row.
    val columns = rememberProductGridColumns()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mis favoritos", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 16.dp),
            ) {
                // The chips sit in their own item with a fixed key, ahead of the `when` below.
                // That keeps them first and usable while loading, when the list is empty and after
                // an error.
                item(key = "sort") {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // There is one chip per `SortOption` constant, in declaration order, and a
                        // chip is marked selected when it equals `selectedSort`.
                        items(SortOption.entries) { option ->
                            FilterChip(
                                selected = option == selectedSort,
                                onClick = { viewModel.onSortSelected(option) },
                                label = { Text(option.label) },
                            )
                        }
                    }
                }
                // Copying `uiState` into a local `val` lets the `Error` and `Success` branches
                // smart-cast it to read `message` and `favorites`. A delegated property cannot be
                // smart-cast.
                when (val state = uiState) {
                    // `Idle` and `Loading` share the same spinner item, so nothing distinguishes
                    // "not started" from "in progress" on screen.
                    FavoritesUiState.Idle, FavoritesUiState.Loading -> item(key = "loading") {
                        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator()
                        }
                    }
                    FavoritesUiState.Empty -> item(key = "empty") {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(32.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text("🤍", style = MaterialTheme.typography.displaySmall)
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = "Todavía no guardaste favoritos",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                            )
                            Text(
                                text = "Tocá el corazón de un producto para guardarlo acá.",
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    is FavoritesUiState.Error -> item(key = "error") {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(32.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(state.message, textAlign = TextAlign.Center)
                            Spacer(Modifier.height(8.dp))
                            // Retry calls the same `refresh` as the pull gesture, so both paths go
                            // through one entry point.
                            OutlinedButton(onClick = viewModel::refresh) { Text("Reintentar") }
                        }
                    }
                    is FavoritesUiState.Success -> {
                        // For example, 5 favorites with 2 columns give rows of sizes 2, 2 and 1.
                        // `chunked` throws if `columns` is not positive.
                        val rows = state.favorites.chunked(columns)
                        // `chunked` never yields an empty row, so `first()` always has an element.
                        // Keys must be unique within the LazyColumn, which holds as long as no
                        // product id starts two rows.
                        items(rows.size, key = { "row_" + rows[it].first().id }) { index ->
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 5.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                rows[index].forEach { p ->
                                    // Every listed product is a favorite; its heart takes it out.
                                    ProductCard(
                                        p,
                                        true,
                                        Modifier.weight(1f),
                                        onClick = { onProductClick(p.id) },
                                        onToggleFavorite = { viewModel.onToggleFavorite(p.id) },
                                    )
                                }
                                // This pads a short last row with equal-weight spacers. With 3
                                // columns and a last row of 1 card, 2 spacers are added, so the
                                // lone card keeps a third of the width instead of stretching; full
                                // rows add none.
                                repeat(columns - rows[index].size) { Spacer(Modifier.weight(1f)) }
                            }
                        }
                    }
                }
            }
        }
    }
}
