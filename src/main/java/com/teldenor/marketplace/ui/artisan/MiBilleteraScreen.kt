/*
 * Renders the seller's wallet from three flows of MiBilleteraViewModel. uiState picks one of three
 * bodies: a spinner, an error with a retry button, or a list with the balance card followed by the
 * entries. requesting only affects the cashout button, and message is shown once as a snackbar and
 * then cleared through consumeMessage. The button hands control to requestCashout; its outcome
 * returns only through these flows.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.data.model.Wallet
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Billetera del vendedor: saldo disponible, lo retenido hasta la entrega, los movimientos y el
 * pedido de cobro. El servidor aplica las reglas del cobro (mínimo, bloqueo por deuda) y su
 * respuesta se muestra como aviso.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MiBilleteraScreen(
    onBack: () -> Unit,
    viewModel: MiBilleteraViewModel = hiltViewModel(),
) {
    // Each change of uiState recomposes the body and switches between the Loading, Error and Ready
    // branches below.
    val uiState by viewModel.uiState.collectAsState()
    // Passed to BalanceCard, where true disables the cashout button and replaces its label with a
    // spinner.
    val requesting by viewModel.requesting.collectAsState()
    // A null message means there is nothing to show, and the effect below then does nothing.
    val message by viewModel.message.collectAsState()
    // remember keeps one host across recompositions, so a snackbar already on screen is not
    // dropped when the state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // Se consume después de mostrarlo, así el mismo aviso no vuelve a aparecer.
    LaunchedEffect(message) {
        message?.let {
            // showSnackbar suspends until the snackbar is dismissed or times out, so
            // consumeMessage runs only after it has gone away; a new message restarts the effect
            // and cancels the wait.
            snackbarHostState.showSnackbar(it)
            viewModel.consumeMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mi billetera") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        val box = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)
        // Copying uiState into a local val lets the Error and Ready branches smart-cast, which a
        // delegated property does not allow.
        when (val state = uiState) {
            WalletUiState.Loading -> Box(box, contentAlignment = Alignment.Center) { CircularProgressIndicator(color = primary) }
            is WalletUiState.Error -> Column(box, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                // Shows the error text as it comes from the state, with no fallback when it is
                // empty.
                Text(state.message, color = MaterialTheme.colorScheme.error)
                // Retry calls load again; the screen follows whatever states load then emits,
                // starting from this error.
                TextButton(onClick = viewModel::load) { Text("Reintentar") }
            }
            is WalletUiState.Ready -> LazyColumn(
                modifier = box,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The card comes first, so it scrolls away with the list instead of staying
                // pinned.
                item { BalanceCard(state.wallet, requesting, viewModel::requestCashout) }
                item { SectionTitleText("Movimientos") }
                // items over an empty list adds nothing, so this text is the only thing under the
                // heading when there are no entries.
                if (state.wallet.entries.isEmpty()) {
                    item { Text("Todavía no hay movimientos.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                }
                items(state.wallet.entries) { entry ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // A blank note falls back to the raw type string, so an entry with an
                            // empty note shows its type as the title.
                            Text(entry.note.ifBlank { entry.type }, style = MaterialTheme.typography.bodyMedium)
                            // createdAt is read as epoch milliseconds; zero or a negative value
                            // counts as missing and no date line is drawn.
                            if (entry.createdAt > 0) {
                                // A new formatter is built for each row, with Spanish month names
                                // and the pattern day, short month, four-digit year.
                                Text(
                                    SimpleDateFormat("d MMM yyyy", Locale("es")).format(Date(entry.createdAt)),
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                        // A negative amount shows a minus sign followed by its absolute value in
                        // the error color; zero and positive amounts get a plus, so -25.0 shows "−
                        // " plus formatBs(25.0).
                        Text(
                            if (entry.amount < 0) "− ${formatBs(-entry.amount)}" else "+ ${formatBs(entry.amount)}",
                            color = if (entry.amount < 0) MaterialTheme.colorScheme.error else secondary,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stateless: it reads wallet and requesting and forwards the click to onCashout without checking
 * any rule itself.
 */
@Composable
private fun BalanceCard(wallet: Wallet, requesting: Boolean, onCashout: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.radiusCard),
        color = primary,
        contentColor = Color.White,
    ) {
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("Saldo disponible", style = MaterialTheme.typography.labelLarge)
            // formatBs always gets a non-negative value here; negatives get a prepended minus,
            // while positives carry no plus, unlike the entries.
            Text(
                if (wallet.balance < 0) "− ${formatBs(-wallet.balance)}" else formatBs(wallet.balance),
                style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.ExtraBold,
            )
            // Shown even when the held amount is zero.
            Text("Retenido hasta la entrega: ${formatBs(wallet.pendingEscrow)}", style = MaterialTheme.typography.bodyMedium)
            // A non-null pendingCashout both adds this line and disables the button below.
            wallet.pendingCashout?.let {
                Text("Cobro en proceso: ${formatBs(it)}", style = MaterialTheme.typography.bodyMedium)
            }
            if (wallet.blocked) {
                // The threshold is printed raw rather than through formatBs, so it appears without
                // that function's formatting.
                Text(
                    "Tu cuenta está bloqueada porque tu deuda de comisiones superó Bs. ${wallet.debtThreshold}. " +
                        "Pagala para volver a cobrar.",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The minimum is only displayed; the button does not compare the balance against it.
            Text("Podés cobrar desde Bs. ${wallet.minCashout}.", style = MaterialTheme.typography.bodySmall)
            // Enabled only while no request is running and no cashout is pending; blocked and
            // minimum are not checked, so those taps still reach requestCashout.
            Button(
                onClick = onCashout,
                enabled = !requesting && wallet.pendingCashout == null,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(Dimens.radiusPill),
                colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = primary),
            ) {
                // While requesting, the small spinner takes the label's place inside the
                // full-width button.
                if (requesting) CircularProgressIndicator(Modifier.size(18.dp), color = primary, strokeWidth = 2.dp)
                else Text("Solicitar cobro", fontWeight = FontWeight.Bold)
            }
        }
    }
}
