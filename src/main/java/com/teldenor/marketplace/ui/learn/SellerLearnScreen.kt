/*
 * Builds the seller learning hub as a single lazy list. Each entry in SellerGuides.all becomes a
 * tappable card that passes the guide's id to onGuideClick. After the guides, a heading and two
 * buttons ask TourViewModel to replay the "Mi Tienda" or publishing tour. The screen holds no
 * state of its own: guide navigation goes to the caller and tour replays to the view model.
 */
package com.teldenor.marketplace.ui.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.learn.tour.SellerTours
import com.teldenor.marketplace.ui.learn.tour.TourViewModel
import com.teldenor.marketplace.ui.theme.primary

/** Aprende a vender: las guías del vendedor y los recorridos para volver a ver. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellerLearnScreen(
    onBack: () -> Unit,
    onGuideClick: (String) -> Unit,
    tourViewModel: TourViewModel = hiltViewModel(),
) {
    // The top bar is given the background colour so it blends with the list underneath.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Aprende a vender", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // clickable comes before the 14dp padding, so the tap area includes the padding as
            // well as the text.
            items(SellerGuides.all) { guide ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(CardBorder, RoundedCornerShape(16.dp))
                        .clickable { onGuideClick(guide.id) }
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The guide's own icon is tinted with the primary colour at 28dp.
                    Icon(guide.icon, null, tint = primary, modifier = Modifier.size(28.dp))
                    Column(Modifier.weight(1f)) {
                        Text(guide.title, fontWeight = FontWeight.Bold)
                        Text(guide.summary, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
            // The heading is a separate list item, so it scrolls together with the guide cards.
            item {
                Text("Recorridos guiados", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            }
            // Both buttons share one row item and sit side by side with 8dp between them.
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The button passes the tour constant to replay. Nothing on this screen
                    // navigates when it is tapped, so whatever happens next depends on
                    // TourViewModel.
                    OutlinedButton(onClick = { tourViewModel.replay(SellerTours.TOUR_MI_TIENDA) }) { Text("Mi Tienda") }
                    OutlinedButton(onClick = { tourViewModel.replay(SellerTours.TOUR_PUBLISH) }) { Text("Publicar") }
                }
            }
        }
    }
}
