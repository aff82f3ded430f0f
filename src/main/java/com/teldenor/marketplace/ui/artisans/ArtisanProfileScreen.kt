/*
 * Renders an artisan's public store from ArtisanProfileViewModel's uiState. While loading it shows
 * a spinner, and with no artisan it shows an empty-store message. Otherwise it builds one
 * LazyColumn: the header, optional notices, badges and social links, the chat button, the
 * configurable sections, the product grid, the workshop gallery and the policies. The template
 * parsed from profile.storeTemplate sets the column count, the cover height and the featured tile
 * width. StoreSectionsConfig, parsed from profile.storeSections, sets the announcement, the
 * section order and visibility, and the featured picks. selectedCollection is shared between the
 * collection shelf, which sets it, and the product grid and its title, which filter by it.
 */
package com.teldenor.marketplace.ui.artisans

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.teldenor.marketplace.data.model.Product
import com.teldenor.marketplace.data.model.StoreSectionsConfig
import com.teldenor.marketplace.ui.product.ProductTile
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.Primary
import com.teldenor.marketplace.ui.theme.secondary
import com.teldenor.marketplace.ui.theme.surfaceContainer
import com.teldenor.marketplace.util.thumbUrl

/**
 * Tienda pública del artesano: portada, presentación, anuncio, las secciones en el orden y con la
 * visibilidad que eligió (o las de su plantilla), y sus productos sobre el fondo de su tema.
 * "Escribir al artesano" abre el chat sobre uno de sus productos.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ArtisanProfileScreen(
    onBack: () -> Unit,
    onProductClick: (String) -> Unit,
    onWriteReview: (productId: String, artisanId: String) -> Unit,
) {
    val viewModel: ArtisanProfileViewModel = hiltViewModel()
    // Everything below is recomputed from this state each time it emits. There is no other data
    // source.
    val uiState by viewModel.uiState.collectAsState()
    val profile = uiState.profile
    val artisan = uiState.artisan

    val template = StoreTemplate.fromId(profile.storeTemplate)
    // The remember key is the raw storeSections string, so the JSON is parsed again only when that
    // string changes, not on every recomposition.
    val sections = remember(profile.storeSections) { StoreSectionsConfig.fromJson(profile.storeSections) }
    // A blank or invalid accent keeps the app's terracotta.
    val accent = parseAccentColor(profile.accentColor) ?: Primary
    // Feria is dense (three per row); the other templates show two larger photos per row.
    val columns = if (template == StoreTemplate.FERIA) 3 else 2
    // Tapping a showcase narrows the product list to that collection; tapping it again clears it.
    var selectedCollection by rememberSaveable { mutableStateOf("") }

    // The title falls back from the store name to the artisan name, then to "Tienda" while no
    // artisan is present.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = profile.storeName.ifBlank { artisan?.name ?: "Tienda" },
                        fontWeight = FontWeight.Bold,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        if (uiState.isLoading) {
            // The spinner already uses the accent colour. That colour falls back to Primary
            // whenever the current profile's accent is blank or can't be parsed.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = accent)
            }
            // Returning from the Scaffold content keeps every section below from being composed
            // during loading.
            return@Scaffold
        }
        // The artisan comes from their products, so a store without products has none to show.
        if (artisan == null) {
            Box(Modifier.fillMaxSize().padding(padding).padding(32.dp), contentAlignment = Alignment.Center) {
                Text(
                    text = "Esta tienda todavía no tiene productos publicados.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
            // Below this point artisan is smart-cast to non-null, which lets the header and the
            // sections use its fields directly.
            return@Scaffold
        }

        val products = uiState.products
        // The filter needs an exact match on the collection name. For example, with "Cerámica"
        // selected and 2 of 5 products in it, shown holds those 2.
        val shown = if (selectedCollection.isBlank()) products else products.filter { it.collection == selectedCollection }
        // chunked splits the list into rows of at most columns items. With 7 products and 3
        // columns the rows hold 3, 3 and 1. No row is ever empty.
        val rows = shown.chunked(columns)

        // The scaffold padding is applied first, so both the plain background and the theme
        // modifier sit inside the top bar's area.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MaterialTheme.colorScheme.background)
                .storeThemeBackground(profile.theme()),
            contentPadding = PaddingValues(bottom = 24.dp),
        ) {
            // The single items use fixed string keys. Section ids are used directly as keys
            // further down, so they must stay different from these and from "row_" keys.
            item(key = "header") {
                StoreHeader(
                    coverUrl = profile.coverUrl,
                    // Galería makes the cover the star of the page.
                    coverHeight = if (template == StoreTemplate.GALERIA) 220 else 140,
                    photoUrl = artisan.photoUrl,
                    storeName = profile.storeName.ifBlank { artisan.name },
                    artisanName = artisan.name,
                    city = artisan.city,
                    verified = artisan.verified,
                    bio = uiState.bio,
                    attentionHours = uiState.attentionHours,
                )
            }
            // The pause notice uses the error container colour. It shows whenever profile.paused
            // is true, independent of the sections config.
            if (profile.paused) {
                item(key = "paused") {
                    Notice(
                        text = "La tienda está en pausa: por ahora no toma pedidos.",
                        color = MaterialTheme.colorScheme.errorContainer,
                    )
                }
            }
            // The announcement comes from the sections config, not from the profile fields, and a
            // blank one adds no item.
            if (sections.announcement.isNotBlank()) {
                item(key = "announcement") {
                    Notice(text = "📣 ${sections.announcement}", color = accent.copy(alpha = 0.15f))
                }
            }
            // Badges from the profile are drawn as accent-tinted pills that wrap onto new lines.
            // An empty list adds no item.
            val badges = profile.badges()
            if (badges.isNotEmpty()) {
                item(key = "badges") {
                    FlowRow(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        badges.forEach { badge ->
                            Surface(shape = RoundedCornerShape(Dimens.radiusPill), color = accent.copy(alpha = 0.15f)) {
                                Text(
                                    text = badge,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                                    style = MaterialTheme.typography.labelMedium,
                                )
                            }
                        }
                    }
                }
            }
            // Only the networks the seller filled in; each chip opens its page.
            val socials = listOf(
                "Instagram" to profile.instagram, "Facebook" to profile.facebook,
                "TikTok" to profile.tiktok, "WhatsApp" to profile.whatsapp,
            ).filter { it.second.isNotBlank() }
            // If every social value is blank, the list is empty and the whole chip row is skipped.
            if (socials.isNotEmpty()) {
                item(key = "social") {
                    // The context is read inside the item so the click handler can start an
                    // ACTION_VIEW activity with the URL built by socialUrl.
                    val context = LocalContext.current
                    FlowRow(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Chips keep the fixed order Instagram, Facebook, TikTok, WhatsApp, minus
                        // the blank ones.
                        socials.forEach { (network, value) ->
                            AssistChip(
                                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(socialUrl(network, value)))) },
                                label = { Text(network) },
                            )
                        }
                    }
                }
            }
            // Visitors get the button, but the owner viewing their own store does not. The chat
            // subject is the first product in uiState.products, so which product is used depends
            // on the list's order.
            if (!uiState.isOwnProfile) {
                item(key = "write") {
                    Button(
                        onClick = { onWriteReview(products.first().id, artisan.id) },
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        shape = RoundedCornerShape(Dimens.radiusPill),
                        colors = ButtonDefaults.buttonColors(containerColor = accent),
                    ) {
                        Icon(Icons.AutoMirrored.Outlined.Chat, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("Escribir al artesano")
                    }
                }
            }

            // Sections in the saved order; a section the seller never toggled follows the template.
            sections.effectiveOrder()
                .filter { sections.visible[it] ?: defaultSectionVisible(template, it) }
                .forEach { sectionId ->
                    when (sectionId) {
                        // Every section id that passes the visibility filter becomes its own item,
                        // keyed by that id.
                        StoreSectionsConfig.SECTION_STATS -> item(key = sectionId) {
                            StoreStats(
                                products = products,
                                years = artisan.yearsExperience,
                                accentColor = accent,
                            )
                        }
                        // Featured tiles are wider in Galería (220dp) than in other templates
                        // (160dp).
                        StoreSectionsConfig.SECTION_FEATURED -> {
                            // The seller's picks in their order; without picks, the products marked
                            // as featured.
                            val picked = sections.featuredIds.mapNotNull { id -> products.firstOrNull { it.id == id } }
                            // mapNotNull drops picks whose id matches no current product, and the
                            // rest keep the seller's order. For example, picks ["a","x"] with only
                            // "a" present give ["a"]. Picks ["x"] alone leave nothing, so the
                            // isFeatured products are used instead.
                            val featured = picked.ifEmpty { products.filter { it.isFeatured } }
                            // With nothing to feature, no item is added, so the section disappears
                            // instead of showing an empty shelf.
                            if (featured.isNotEmpty()) {
                                item(key = sectionId) {
                                    Shelf("Destacados", accent) {
                                        items(featured, key = { it.id }) { p ->
                                            ProductTile(
                                                product = p,
                                                onClick = { onProductClick(p.id) },
                                                modifier = Modifier.width(if (template == StoreTemplate.GALERIA) 220.dp else 160.dp),
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            // Any section id other than stats and featured reaches this branch and
                            // renders the collections shelf. Products without a collection are
                            // left out. groupBy keeps first-appearance order, so the shelf lists
                            // collections in the order they first appear among the products.
                            val collections = products.filter { it.collection.isNotBlank() }.groupBy { it.collection }
                            // If no product has a collection, no item is added and the shelf is
                            // hidden.
                            if (collections.isNotEmpty()) {
                                item(key = sectionId) {
                                    Shelf("Colecciones", accent) {
                                        // Collection names are map keys, so they are unique as
                                        // item keys. Each showcase shows its collection's first
                                        // product's image and the number of products in it.
                                        items(collections.keys.toList(), key = { it }) { name ->
                                            CollectionShowcase(
                                                name = name,
                                                imageUrl = collections.getValue(name).first().imageUrl,
                                                count = collections.getValue(name).size,
                                                selected = name == selectedCollection,
                                                accentColor = accent,
                                                onClick = { selectedCollection = if (selectedCollection == name) "" else name },
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            // Without a filter the title counts all products. With one, it shows the collection
            // name and the filtered count, for example "Cerámica (2)".
            item(key = "products_title") {
                SectionTitle(
                    if (selectedCollection.isBlank()) "Productos (${products.size})" else "$selectedCollection (${shown.size})",
                    accent,
                )
            }
            // Each row is keyed by the id of its first product. The keys stay unique while product
            // ids are unique, and they change when the filter or the column count regroups the
            // rows.
            items(rows.size, key = { "row_" + rows[it].first().id }) { index ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // weight(1f) splits the row width evenly among the columns.
                    rows[index].forEach { p ->
                        ProductTile(product = p, onClick = { onProductClick(p.id) }, modifier = Modifier.weight(1f))
                    }
                    // The remaining slots are filled with weighted spacers. A last row of 1 in a
                    // 3-column grid gets 2 spacers, so its tile keeps the same width as the tiles
                    // above it.
                    repeat(columns - rows[index].size) { Spacer(Modifier.weight(1f)) }
                }
            }
            // Gallery photos form a horizontal shelf of fixed 150dp squares. Their items are keyed
            // by position, not by URL.
            val gallery = profile.gallery()
            if (gallery.isNotEmpty()) {
                item(key = "gallery") {
                    Shelf("Galería del taller", accent) {
                        items(gallery) { url ->
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current).data(url).crossfade(300).build(),
                                contentDescription = "Foto del taller",
                                modifier = Modifier.size(150.dp).clip(RoundedCornerShape(Dimens.radiusCard)).background(surfaceContainer),
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                }
            }
            // The policies render as plain text under their own accent-coloured title, and only
            // when the text is not blank.
            if (profile.storePolicies.isNotBlank()) {
                item(key = "policies") {
                    Column {
                        SectionTitle("Políticas de la tienda", accent)
                        Text(
                            text = profile.storePolicies,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The cover box keeps its full height even when coverUrl is blank, showing the surfaceContainer
 * colour instead. The avatar and the text column are then pulled up with offset, which moves what
 * is drawn without changing the space reserved in the layout.
 */
@Composable
private fun StoreHeader(
    coverUrl: String,
    coverHeight: Int,
    photoUrl: String,
    storeName: String,
    artisanName: String,
    city: String,
    verified: Boolean,
    bio: String,
    attentionHours: String,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth().height(coverHeight.dp).background(surfaceContainer)) {
            if (coverUrl.isNotBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(coverUrl).crossfade(300).build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // The avatar overlaps the cover's lower edge by half its size.
        ArtisanAvatar(
            photoUrl = photoUrl,
            name = artisanName,
            size = 84.dp,
            modifier = Modifier.padding(start = 16.dp).offset(y = (-42).dp),
        )
        // The avatar still takes up its full 84dp in the layout, even though it is drawn 42dp
        // higher. Lifting this column 30dp leaves a 12dp gap between the visible bottom of the
        // avatar (42dp below the cover) and the text (54dp below it).
        Column(modifier = Modifier.padding(horizontal = 16.dp).offset(y = (-30).dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = storeName, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)
                // The verified icon follows the name on the same row only when verified is true.
                if (verified) {
                    Spacer(Modifier.width(6.dp))
                    Icon(Icons.Filled.Verified, "Vendedor verificado", Modifier.size(20.dp), tint = secondary)
                }
            }
            // Blank parts are dropped before joining, so a missing city shows just the name, with
            // no dangling separator.
            Text(
                text = listOf(artisanName, city).filter { it.isNotBlank() }.joinToString(" · "),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Bio and hours each add their spacer only when they are shown, so blank values leave
            // no empty gap.
            if (bio.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(text = bio, style = MaterialTheme.typography.bodyMedium)
            }
            if (attentionHours.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "🕒 Atención: $attentionHours",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
private fun Notice(text: String, color: Color) {
    // This is a full-width tinted box used both for the pause notice and for the announcement.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(Dimens.radiusInput),
        color = color,
    ) {
        Text(text = text, modifier = Modifier.padding(12.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun SectionTitle(text: String, accentColor: Color) {
    // All section titles share this padding and take the store's accent colour.
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = accentColor,
    )
}

// Título de sección y una fila deslizable debajo.
@Composable
private fun Shelf(title: String, accentColor: Color, content: LazyListScope.() -> Unit) {
    // The callers' item builders are passed straight to a LazyRow nested in an outer LazyColumn
    // item, so each shelf scrolls horizontally on its own.
    Column {
        SectionTitle(title, accentColor)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            content = content,
        )
    }
}

// Enlace de una red: el valor tal cual si ya es una URL; si no, el perfil armado con el usuario.
private fun socialUrl(network: String, value: String): String {
    val handle = value.trim().removePrefix("@")
    return when {
        // Any value that starts with "http" after that cleanup is returned as it is, for any
        // network.
        handle.startsWith("http") -> handle
        network == "Instagram" -> "https://instagram.com/$handle"
        network == "Facebook" -> "https://facebook.com/$handle"
        network == "TikTok" -> "https://tiktok.com/@$handle"
        else -> "https://wa.me/" + handle.filter { it.isDigit() }
    }
}

// Números de la tienda: productos, calificación, reseñas y años.
@Composable
private fun StoreStats(products: List<Product>, years: Int, accentColor: Color) {
    // Reviews are summed across all products in the store, not just the filtered or shown ones.
    val reviews = products.sumOf { it.reviewCount }
    // The store rating weighs each product's rating by its number of reviews.
    val rating = if (reviews > 0) products.sumOf { it.rating * it.reviewCount } / reviews else 0.0
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The four cards share the width equally through weight(1f). String.format uses the
        // device's default locale, so the decimal separator may be a comma. A zero (or lower)
        // years value shows "—".
        listOf(
            products.size.toString() to "Productos",
            (if (reviews > 0) "%.1f".format(rating) else "—") to "Calificación",
            reviews.toString() to "Reseñas",
            (if (years > 0) years.toString() else "—") to "Años",
        ).forEach { (value, label) ->
            Card(
                modifier = Modifier.weight(1f),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(value, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = accentColor)
                    Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}

// Vitrina de una colección: foto de su primer producto, nombre y cantidad.
@Composable
private fun CollectionShowcase(
    name: String,
    imageUrl: String,
    count: Int,
    selected: Boolean,
    accentColor: Color,
    onClick: () -> Unit,
) {
    // A selected showcase gets a 20% accent fill. The click toggles the filter in the caller.
    Card(
        onClick = onClick,
        modifier = Modifier.width(150.dp),
        shape = RoundedCornerShape(Dimens.radiusCard),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) accentColor.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surface,
        ),
    ) {
        // The image is loaded through thumbUrl rather than from the raw product image URL.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(thumbUrl(imageUrl)).crossfade(300).build(),
            contentDescription = name,
            modifier = Modifier.fillMaxWidth().height(96.dp).background(surfaceContainer),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.padding(10.dp)) {
            Text(name, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            Text(
                text = if (count == 1) "1 producto" else "$count productos",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
