/*
 * Runs a shopping-assistant chat: a bottom bar with a text field and send button, and above it a
 * single list holding the seller's store findings (when there are any), the conversation bubbles
 * with product suggestions under them, and a progress indicator while a reply is pending. All
 * conversation data comes from AsistenteViewModel's state; only the text being typed is kept
 * locally and cleared on each send. A tap on a suggested product passes its id to onOpenProduct,
 * and a finding's action passes its route to onOpenDestination. A LaunchedEffect keyed on the
 * message count scrolls the shared list state to the last item whenever a message is added.
 */
package com.teldenor.marketplace.ui.asistente

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.AsistenteMessage
import com.teldenor.marketplace.data.model.AsistenteProduct
import com.teldenor.marketplace.data.model.GerenteFinding
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Asistente de compras: una conversación con sugerencias de productos y, si el usuario vende, los
 * hallazgos del "gerente" sobre su tienda, cada uno con su acceso directo.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AsistenteScreen(
    onBack: () -> Unit,
    onOpenProduct: (String) -> Unit,
    onOpenDestination: (String) -> Unit,
    viewModel: AsistenteViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // The draft lives in remember, so it is lost on a configuration change, unlike the view
    // model's state.
    var input by remember { mutableStateOf("") }
    // This state is shared between the LazyColumn and the effect below so the effect can drive the
    // list's scroll position.
    val listState = rememberLazyListState()
    // Keeps the newest message in view as the conversation grows.
    LaunchedEffect(state.messages.size) {
        // The target is the last item of the whole list, not the last message: with a findings
        // title, 2 findings, 3 messages and the indicator there are 7 items, so it scrolls to
        // index 6; coerceAtLeast(1) keeps the index at 0 when the layout reports no items.
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(listState.layoutInfo.totalItemsCount.coerceAtLeast(1) - 1)
    }

    // The padding the Scaffold hands to its content is applied to the list, so messages are not
    // hidden under the top bar or the input row.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Asistente", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        bottomBar = {
            Row(
                modifier = Modifier.fillMaxWidth().imePadding().padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // maxLines = 3 lets the field grow up to three lines before its text scrolls
                // inside it.
                OutlinedTextField(
                    value = input,
                    onValueChange = { input = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("¿Qué estás buscando?") },
                    shape = RoundedCornerShape(24.dp),
                    maxLines = 3,
                )
                // The text is sent first and cleared after; the button stays disabled while the
                // draft is blank or a reply is pending, so this button cannot start a second send
                // before the first one finishes.
                IconButton(
                    onClick = { viewModel.send(input); input = "" },
                    enabled = input.isNotBlank() && !state.thinking,
                ) { Icon(Icons.AutoMirrored.Filled.Send, "Enviar", tint = primary) }
            }
        },
    ) { padding ->
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Findings and their "Tu tienda" title come before the conversation and are left out
            // entirely when the list is empty.
            if (state.findings.isNotEmpty()) {
                item { Text("Tu tienda", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
                items(state.findings) { FindingCard(it, onOpenDestination) }
            }
            // Messages have no keys, so the list tracks them by position in the order the state
            // holds them.
            items(state.messages) { MessageBubble(it, onOpenProduct) }
            if (state.thinking) {
                // The indicator is the final item, so the auto-scroll lands on it while a reply is
                // pending.
                item { CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp) }
            }
        }
    }
}

@Composable
private fun FindingCard(finding: GerenteFinding, onOpenDestination: (String) -> Unit) {
    Card(
        colors = CardDefaults.cardColors(containerColor = surfaceContainerLow),
        shape = RoundedCornerShape(16.dp),
    ) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(finding.title, fontWeight = FontWeight.Bold)
            Text(finding.detail, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // A finding with a blank route shows only its title and detail, with no action button.
            if (finding.route.isNotBlank()) {
                TextButton(onClick = { onOpenDestination(finding.route) }) { Text(finding.actionLabel) }
            }
        }
    }
}

@Composable
private fun MessageBubble(message: AsistenteMessage, onOpenProduct: (String) -> Unit) {
    // Only the exact role "user" counts as the user's own message; every other role is drawn on
    // the left in the assistant's colors.
    val mine = message.role == "user"
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (mine) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Bubbles are capped at 300dp wide so long replies wrap instead of spanning the screen.
        Surface(
            shape = RoundedCornerShape(18.dp),
            color = if (mine) primary else surfaceContainerLow,
            contentColor = if (mine) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.widthIn(max = 300.dp),
        ) {
            Text(message.text, modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp))
        }
        // Suggestions stack under their bubble with the same alignment, one tappable row per
        // product.
        message.products.forEach { ProductSuggestion(it, onOpenProduct) }
    }
}

@Composable
private fun ProductSuggestion(product: AsistenteProduct, onOpenProduct: (String) -> Unit) {
    // clickable comes before padding, so the touch area includes the 8dp inset and covers the
    // whole row.
    Row(
        modifier = Modifier
            .widthIn(max = 300.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(14.dp))
            .clickable { onOpenProduct(product.id) }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        AsyncImage(
            model = product.imageUrl,
            contentDescription = product.name,
            modifier = Modifier.size(48.dp).background(surfaceContainerLow, CircleShape),
        )
        Column(Modifier.weight(1f)) {
            Text(product.name, fontWeight = FontWeight.SemiBold, maxLines = 1)
            // toInt() drops the fractional part of the price, so a price of 12.90 is shown as "Bs.
            // 12".
            Text("Bs. ${product.priceBs.toInt()} · ${product.sellerName}", style = MaterialTheme.typography.bodySmall)
        }
    }
}
