/*
 * Shows a seller's sales statistics from the orders in ArtisanDashboardViewModel's uiState, with
 * separate loading, error, empty and success views. On success, the same order list feeds two
 * calculations. periodStatsFrom works on the selected period and yields income, counts, the change
 * against the previous period, the bars and the top products. SellerAnalytics.from produces the
 * financial summary and does not take the period. The chosen period lives in saveable local state,
 * so tapping a chip recomposes and changes only the period block.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary

/**
 * Estadísticas del vendedor sobre sus pedidos: ventas del período elegido frente al anterior, la
 * gráfica, los productos más vendidos y el resumen financiero (bruto, comisión, neto, cobrado y
 * retenido).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SellerStatsScreen(
    onBack: () -> Unit,
    viewModel: ArtisanDashboardViewModel = hiltViewModel(),
) {
    // Every new uiState emission recomposes the screen and reruns both calculations below, because
    // neither result is remembered.
    val uiState by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the chosen period across recreation such as rotation; MONTH is used
    // on first entry.
    var period by rememberSaveable { mutableStateOf(StatsPeriod.MONTH) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Estadísticas") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        val box = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)
        // Binding uiState to a local val lets the is-branches smart-cast it, which a delegated
        // property does not allow.
        when (val state = uiState) {
            DashboardUiState.Loading -> Box(box, contentAlignment = Alignment.Center) { CircularProgressIndicator(color = primary) }
            is DashboardUiState.Error -> Column(box, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                Text(state.message, color = MaterialTheme.colorScheme.error)
                // Retry asks the view model to load sales again, and the screen then shows
                // whatever state that produces.
                TextButton(onClick = viewModel::loadSales) { Text("Reintentar") }
            }
            DashboardUiState.Empty -> Box(box, contentAlignment = Alignment.Center) {
                Text("Todavía no tenés ventas para analizar.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            is DashboardUiState.Success -> {
                // Recomputed on each recomposition of this branch, for example after every chip
                // tap.
                val stats = periodStatsFrom(state.orders, period)
                // Takes the full order list and no period, so the financial summary below is the
                // same whichever chip is selected.
                val analytics = SellerAnalytics.from(state.orders)
                Column(
                    box.verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // One chip per StatsPeriod entry, in declaration order; tapping one writes
                        // period, which triggers the recomputation above.
                        StatsPeriod.entries.forEach { p ->
                            FilterChip(
                                selected = p == period,
                                onClick = { period = p },
                                label = { Text(p.label) },
                                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = primary.copy(alpha = 0.14f)),
                            )
                        }
                    }
                    DetailCard {
                        Text("Ingresos", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Text(formatBs(stats.income), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.ExtraBold)
                        // Singular only for a count of exactly 1: 0 ventas, 1 venta, 2 ventas.
                        // Units follow the same rule.
                        Text(
                            "${stats.orderCount} ${if (stats.orderCount == 1) "venta" else "ventas"} · " +
                                "${stats.unitsSold} ${if (stats.unitsSold == 1) "unidad" else "unidades"}",
                        )
                        // When changePct is null, the comparison line is left out. Zero counts as
                        // growth: 0 shows +0% in the secondary colour. A value of -12 shows -12%
                        // in the error colour, with the minus coming from the number itself.
                        stats.changePct?.let { pct ->
                            Text(
                                "${if (pct >= 0) "+" else ""}$pct% vs el período anterior",
                                color = if (pct >= 0) secondary else MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        }
                        // hasSales chooses between the bar chart and a placeholder, while the
                        // income and count lines above are shown either way.
                        if (stats.hasSales) StatBars(stats.bars)
                        else Text("Sin ventas en este período.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // The whole block, title included, is skipped when the period has no top
                    // products.
                    if (stats.topProducts.isNotEmpty()) {
                        SectionTitleText("Más vendidos")
                        DetailCard {
                            stats.topProducts.forEachIndexed { i, top ->
                                Row(Modifier.fillMaxWidth()) {
                                    // The rank is the list position plus one, so the first element
                                    // prints as 1.
                                    Text("${i + 1}. ${top.name}", modifier = Modifier.weight(1f))
                                    // Revenue per product is units times unitPrice; for example, 3
                                    // units at 50.0 print as formatBs(150.0).
                                    Text("${top.units} u. · ${formatBs(top.units * top.unitPrice)}")
                                }
                            }
                        }
                    }
                    SectionTitleText("Resumen financiero")
                    DetailCard {
                        MoneyRow("Venta bruta", analytics.grossSales)
                        // The label takes the rate times 100, truncated by toInt, so a rate of 0.1
                        // reads 10%. The commission is negated so MoneyRow prints it as a
                        // deduction.
                        MoneyRow("Comisión (${(SELLER_COMMISSION_RATE * 100).toInt()}%)", -analytics.commission)
                        MoneyRow("Ingreso neto", analytics.netEarnings, bold = true)
                        MoneyRow("Cobrado", analytics.collected)
                        MoneyRow("Pendiente de cobro", analytics.pendingPayout)
                        // This line appears only when a top product name exists.
                        analytics.topProductName?.let {
                            Text("Tu producto estrella: $it (${analytics.topProductUnits} u.)", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Label and amount on one row: the label takes the remaining width, which pushes the amount to the
 * end; bold applies to both texts.
 */
@Composable
internal fun MoneyRow(label: String, amount: Double, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f), fontWeight = if (bold) FontWeight.Bold else null)
        // A negative amount prints as a minus sign followed by the formatted absolute value. For
        // example, -35.0 becomes "− " plus formatBs(35.0), so formatBs only receives non-negative
        // values from here.
        Text(
            if (amount < 0) "− ${formatBs(-amount)}" else formatBs(amount),
            fontWeight = if (bold) FontWeight.Bold else null,
        )
    }
}
