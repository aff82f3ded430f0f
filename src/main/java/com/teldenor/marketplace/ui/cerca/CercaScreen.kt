/*
 * Lists Cerca businesses for the chosen rubro and runs a search over businesses, catalog items and
 * marketplace products, all driven by CercaViewModel's state. Input flows one way: the location
 * button hands coordinates to setUserLocation, the search field feeds setQuery, the rubro chips
 * call setRubro and the top-bar toggle calls toggleMap. The screen then redraws only from what the
 * state holds. The body shows one of these, checked in this order: search results, a spinner, an
 * error, the map, an empty message or the business list. Every row is drawn by ResultRow and sends
 * its tap to one of the navigation callbacks.
 */
package com.teldenor.marketplace.ui.cerca

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.CercaBusiness
import com.teldenor.marketplace.data.model.CercaRubros
import com.teldenor.marketplace.ui.components.rememberLocationFetcher
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Artesanal Cerca: negocios cerca del usuario por rubro, en lista o mapa, y una búsqueda que cruza
 * negocios, ítems de sus catálogos y productos del marketplace.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CercaScreen(
    onBack: () -> Unit,
    onBusinessClick: (rubro: String, slug: String) -> Unit,
    onArtisanClick: (String) -> Unit,
    onProductClick: (String) -> Unit,
    viewModel: CercaViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // rememberLocationFetcher returns the action bound to the location button, and each location
    // it delivers is passed to setUserLocation as latitude and longitude.
    val useMyLocation = rememberLocationFetcher { lat, lng -> viewModel.setUserLocation(lat, lng) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cerca", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                actions = {
                    IconButton(onClick = useMyLocation) { Icon(Icons.Filled.MyLocation, "Usar mi ubicación") }
                    IconButton(onClick = { viewModel.toggleMap(!state.showMap) }) {
                        // The icon names the view that a tap switches to: the list icon while the
                        // map is shown, the map icon while the list is.
                        if (state.showMap) Icon(Icons.Filled.List, "Ver lista") else Icon(Icons.Filled.Map, "Ver mapa")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)) {
            // Each keystroke goes to setQuery. Matches come back through state.results, not
            // through this field.
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::setQuery,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                placeholder = { Text("Buscar negocios, platos, servicios…") },
                leadingIcon = { Icon(Icons.Filled.Search, null) },
                singleLine = true,
                shape = RoundedCornerShape(24.dp),
            )
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A chip is marked selected when its key equals state.rubro, and tapping it passes
                // that key to setRubro.
                items(CercaRubros.all) { rubro ->
                    FilterChip(
                        selected = state.rubro == rubro.key,
                        onClick = { viewModel.setRubro(rubro.key) },
                        label = { Text(rubro.label) },
                    )
                }
            }
            // A local copy is needed because state is a delegated property, which Kotlin cannot
            // smart-cast to non-null inside the branch.
            val results = state.results
            // Branch order decides what wins. Non-null search results hide the map and the list
            // entirely. The spinner appears only while loading with no businesses yet, so a reload
            // keeps the old list on screen. An error is shown ahead of the map or the list.
            when {
                results != null -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The empty message appears only when all three groups are empty and quotes
                    // the trimmed query, so "  pan " reads Sin resultados para "pan".
                    if (results.businesses.isEmpty() && results.items.isEmpty() && results.products.isEmpty()) {
                        item { Text("Sin resultados para \"${state.query.trim()}\"") }
                    }
                    // Results always appear in this order: businesses, then catalog items, then
                    // products.
                    items(results.businesses) { b -> BusinessRow(b) { onBusinessClick(b.rubro, b.slug) } }
                    // A catalog item opens the page of the business that offers it, through its
                    // rubro and tenantSlug. The price is cut to a whole number, so 12.5 reads Bs.
                    // 12.
                    items(results.items) { item ->
                        ResultRow(item.photo, item.name, "${item.tenantName} · Bs. ${item.price.toInt()}") {
                            onBusinessClick(item.rubro, item.tenantSlug)
                        }
                    }
                    // A product leaves Cerca and is opened by its productId through
                    // onProductClick.
                    items(results.products) { p ->
                        ResultRow(p.photo, p.name, "${p.sellerName} · Bs. ${p.price.toInt()}") { onProductClick(p.productId) }
                    }
                }
                state.loading && state.businesses.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator()
                }
                // The error text is shown as it is, and this screen offers no retry control for
                // it.
                state.error != null -> Box(Modifier.fillMaxSize().padding(24.dp), Alignment.Center) { Text(state.error!!) }
                // The map receives the same businesses as the list plus the user's coordinates,
                // and its taps take the same route as list rows.
                state.showMap -> CercaMapView(
                    businesses = state.businesses,
                    userLat = state.userLat,
                    userLng = state.userLng,
                    onBusinessClick = { onBusinessClick(it.rubro, it.slug) },
                    modifier = Modifier.fillMaxSize(),
                )
                // This branch is reached only outside search, map mode and the error case, with
                // loading already finished and no businesses for the rubro.
                state.businesses.isEmpty() -> Box(Modifier.fillMaxSize().padding(24.dp), Alignment.Center) {
                    Text("No hay negocios de este rubro cerca.")
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    items(state.businesses) { b -> BusinessRow(b) { onBusinessClick(b.rubro, b.slug) } }
                }
            }
        }
    }
}

/**
 * Builds the subtitle from the rubro label plus the distance when it is known, so distanceKm 1.26
 * gives "Panadería · 1.3 km" and null gives just the label. The tagline becomes the detail line.
 */
@Composable
private fun BusinessRow(business: CercaBusiness, onClick: () -> Unit) {
    val distance = business.distanceKm?.let { " · ${"%.1f".format(it)} km" }.orEmpty()
    ResultRow(business.logo, business.name, business.rubroLabel + distance, business.tagline, onClick)
}

/**
 * Shared card for every kind of result: a 52 dp image, a bold title, a muted subtitle and an
 * optional detail of up to two lines.
 */
@Composable
private fun ResultRow(photo: String, title: String, subtitle: String, detail: String = "", onClick: () -> Unit) {
    // clickable comes after the background and before the inner padding, so the whole rounded
    // card, padding included, responds to a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(surfaceContainerLow, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The surface color is a circular backdrop drawn behind the image. The image itself is not
        // clipped to the circle.
        AsyncImage(
            model = photo,
            contentDescription = null,
            modifier = Modifier.size(52.dp).background(MaterialTheme.colorScheme.surface, CircleShape),
        )
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // A blank detail takes no space, which is the case for every catalog item and product
            // row here, since they pass none.
            if (detail.isNotBlank()) Text(detail, style = MaterialTheme.typography.bodySmall, maxLines = 2)
        }
    }
}
