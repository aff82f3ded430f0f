/*
 * Collects up to three optional gift answers (recipient, occasion and budget) as chip selections
 * and turns them into a search query. GiftModeScreen holds the three answers as remembered state
 * and renders each group through ChipFlow. ChipFlow lays out GiftChip items and reports taps back
 * only by label. Each tap handler looks the label up in the matching GiftMode list and toggles
 * that answer. The confirm button passes the current answers, including none, to
 * GiftMode.buildQuery and forwards the resulting query and label to onSeeGifts; navigation stays
 * with the caller through onBack and onSeeGifts.
 */
package com.teldenor.marketplace.ui.gift

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Modo Regalo.
 *
 * 3 preguntas opcionales con chips (para quién / ocasión / presupuesto).
 * Todas opcionales. Al confirmar, se arma el query con [GiftMode.buildQuery]
 * y se entrega a onSeeGifts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GiftModeScreen(
    onBack: () -> Unit,
    onSeeGifts: (query: String, label: String) -> Unit,
) {
    // Each answer starts as null, meaning the question is unanswered; remember keeps it across
    // recompositions but, unlike rememberSaveable, not across a recreated activity, so a rotation
    // resets all three.
    var recipient by remember { mutableStateOf<GiftMode.Option?>(null) }
    var occasion by remember { mutableStateOf<GiftMode.Option?>(null) }
    var budget by remember { mutableStateOf<GiftMode.Budget?>(null) }

    // The Scaffold's content padding is applied before verticalScroll, so the scrolling area sits
    // below the top bar, while the 20 dp padding after it lies inside the scroll and moves with
    // the content. The background comes before any padding, so it also fills the inset area.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("🎁  Modo Regalo", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The "Volver" content description is what accessibility services read for
                        // the icon-only back button.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                ),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 20.dp),
        ) {
            // ---- Header ----
            GiftHero()
            Spacer(Modifier.height(20.dp))

            Section("¿Para quién?")
            // Chips get label and emoji pairs, and taps come back only as the label, so the
            // handler finds the option again by label and then toggles. With A selected, tapping A
            // finds A, its label equals the current one, and the answer becomes null; tapping B
            // replaces it with B. A label missing from the list gives null and clears the answer,
            // and with duplicate labels the first match wins.
            ChipFlow(
                items = GiftMode.recipients.map { it.label to it.emoji },
                selectedLabel = recipient?.label,
                onSelect = { label ->
                    recipient = GiftMode.recipients.firstOrNull { it.label == label }
                        .let { if (it?.label == recipient?.label) null else it }
                },
            )

            Spacer(Modifier.height(18.dp))
            Section("¿Qué ocasión?")
            // Uses the same toggle rule as the recipient group; each group keeps its own state
            // variable, so one answer never changes another.
            ChipFlow(
                items = GiftMode.occasions.map { it.label to it.emoji },
                selectedLabel = occasion?.label,
                onSelect = { label ->
                    occasion = GiftMode.occasions.firstOrNull { it.label == label }
                        .let { if (it?.label == occasion?.label) null else it }
                },
            )

            Spacer(Modifier.height(18.dp))
            Section("¿Cuánto querés gastar?")
            // Budgets are paired with a null emoji, so their chips show only the label text.
            ChipFlow(
                items = GiftMode.budgets.map { it.label to null },
                selectedLabel = budget?.label,
                onSelect = { label ->
                    budget = GiftMode.budgets.firstOrNull { it.label == label }
                        .let { if (it?.label == budget?.label) null else it }
                },
            )

            Spacer(Modifier.height(28.dp))
            // buildQuery gets the three nullable answers as they are at tap time, and its result
            // is split into the query and the display label for onSeeGifts.
            Button(
                onClick = {
                    val (query, label) = GiftMode.buildQuery(recipient, occasion, budget)
                    onSeeGifts(query, label)
                },
                // 0 selecciones igual funciona (= explorar todo): el botón
                // siempre está habilitado.
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .bounceClick {
                        val (query, label) = GiftMode.buildQuery(recipient, occasion, budget)
                        onSeeGifts(query, label)
                    },
                shape = RoundedCornerShape(Dimens.radiusPill),
                colors = ButtonDefaults.buttonColors(containerColor = primary),
            ) {
                Text("✨  Ver regalos para ayudarme a elegir", fontWeight = FontWeight.Bold)
            }
            // The hint tells the user that zero answers is a valid choice, which matches the
            // button having no enabled condition.
            Spacer(Modifier.height(8.dp))
            Text(
                "Podés elegir solo lo que quieras — o ninguno y explorar todo.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Static intro card with no state or callbacks; its corner radius and shadow come from the shared
 * Dimens values.
 */
@Composable
private fun GiftHero() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.radiusCard),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, surfaceContainerLow),
        shadowElevation = Dimens.elevationCard,
    ) {
        Column(modifier = Modifier.padding(20.dp)) {
            Text("🎁", fontSize = 38.sp)
            Spacer(Modifier.height(6.dp))
            Text(
                "Contanos para quién es y te armamos la lista",
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "3 preguntas opcionales — y después recomendamos regalos artesanales con nuestro asistente IA.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Heading for one question group. Its bottom padding separates it from the chips below it, while
 * the gaps between groups come from the Spacers in GiftModeScreen.
 */
@Composable
private fun Section(title: String) {
    Text(
        title,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(bottom = 10.dp),
    )
}

/**
 * Stateless chip group that owns no selection. It only marks the chip whose label equals
 * selectedLabel and reports taps by label, and a null selectedLabel marks none, since the labels
 * are non-null strings. FlowRow wraps chips onto a new row when the width runs out, with 8 dp gaps
 * in both directions.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChipFlow(
    items: List<Pair<String, String?>>,
    selectedLabel: String?,
    onSelect: (String) -> Unit,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items.forEach { (label, emoji) ->
            GiftChip(
                label = label,
                emoji = emoji,
                selected = label == selectedLabel,
                onClick = { onSelect(label) },
            )
        }
    }
}

/**
 * A selected chip gets the primary fill, no border and bold onPrimary text. An unselected chip
 * gets the surface fill, a 1 dp outline and medium-weight onSurface text. Taps go through
 * bounceClick, since the Surface itself is given no onClick.
 */
@Composable
private fun GiftChip(label: String, emoji: String?, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(Dimens.radiusPill)
    val bg = if (selected) primary else MaterialTheme.colorScheme.surface
    val border = if (selected) null else BorderStroke(1.dp, surfaceContainerLow)
    Surface(
        shape = shape,
        color = bg,
        border = border,
        modifier = Modifier.bounceClick(onClick = onClick),
    ) {
        // With an emoji the text is the emoji, two spaces, then the label; with a null emoji it is
        // the label alone.
        Text(
            text = if (emoji != null) "$emoji  $label" else label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            color = if (selected) MaterialTheme.colorScheme.onPrimary
            else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        )
    }
}
