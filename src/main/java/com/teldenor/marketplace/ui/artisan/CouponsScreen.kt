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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.data.model.Coupon
import com.teldenor.marketplace.ui.theme.primary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Cupones del vendedor: la lista con su uso y vencimiento, activar o pausar cada uno, borrarlo y
 * crear uno nuevo (monto fijo o porcentaje, compra mínima, usos y días de vigencia).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CouponsScreen(
    onBack: () -> Unit,
    viewModel: CouponsViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val notice by viewModel.notice.collectAsState()
    val isSaving by viewModel.isSaving.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    var creating by remember { mutableStateOf(false) }
    var deleting by remember { mutableStateOf<Coupon?>(null) }

    LaunchedEffect(notice) {
        notice?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearNotice()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mis cupones") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { creating = true },
                containerColor = primary,
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ) {
                Icon(Icons.Filled.Add, null)
                Text("Nuevo cupón", modifier = Modifier.padding(start = 8.dp))
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        val box = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding)
        when (val state = uiState) {
            CouponsUiState.Loading -> Box(box, contentAlignment = Alignment.Center) { CircularProgressIndicator(color = primary) }
            is CouponsUiState.Ready -> LazyColumn(
                modifier = box,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (state.coupons.isEmpty()) {
                    item {
                        Text(
                            "Todavía no creaste cupones. Un cupón ayuda a cerrar ventas y a premiar a tus clientes.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                items(state.coupons, key = { it.code }) { coupon ->
                    CouponCard(coupon, onToggle = { viewModel.toggle(coupon.code) }, onDelete = { deleting = coupon })
                }
            }
        }
    }

    if (creating) {
        CreateCouponDialog(
            saving = isSaving,
            onDismiss = { creating = false },
            onCreate = { code, type, value, minTotal, maxUses, days ->
                creating = false
                viewModel.create(code, type, value, minTotal, maxUses, days)
            },
        )
    }
    deleting?.let { coupon ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Text("¿Borrar el cupón ${coupon.code}?") },
            text = { Text("Ya no se va a poder usar en ninguna compra.") },
            confirmButton = {
                TextButton(onClick = {
                    deleting = null
                    viewModel.delete(coupon.code)
                }) { Text("Borrar", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text("Cancelar") } },
        )
    }
}

@Composable
private fun CouponCard(coupon: Coupon, onToggle: () -> Unit, onDelete: () -> Unit) {
    DetailCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(coupon.code, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text(
                    if (coupon.type == Coupon.TYPE_PERCENT) "${coupon.value.toInt()}% de descuento"
                    else "${formatBs(coupon.value)} de descuento",
                    color = primary,
                )
            }
            Switch(checked = coupon.active, onCheckedChange = { onToggle() })
            IconButton(onClick = onDelete) { Icon(Icons.Outlined.Delete, "Borrar cupón") }
        }
        val details = buildList {
            if (coupon.minTotal > 0) add("Compra mínima ${formatBs(coupon.minTotal)}")
            add(if (coupon.maxUses > 0) "Usado ${coupon.usedCount} de ${coupon.maxUses}" else "Usado ${coupon.usedCount} veces")
            if (coupon.expiresAt > 0) add("Vence el ${SimpleDateFormat("d MMM yyyy", Locale("es")).format(Date(coupon.expiresAt))}")
        }
        Text(details.joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(
            if (coupon.active) "Activo" else "Pausado",
            style = MaterialTheme.typography.labelMedium,
            color = if (coupon.active) primary else MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
private fun CreateCouponDialog(
    saving: Boolean,
    onDismiss: () -> Unit,
    onCreate: (code: String, type: String, value: Double, minTotal: Double, maxUses: Int, expiresInDays: Int) -> Unit,
) {
    var code by remember { mutableStateOf("") }
    var type by remember { mutableStateOf(Coupon.TYPE_FIXED) }
    var value by remember { mutableStateOf("") }
    var minTotal by remember { mutableStateOf("") }
    var maxUses by remember { mutableStateOf("") }
    var days by remember { mutableStateOf("") }
    val amount = value.toDoubleOrNull() ?: 0.0
    val number = KeyboardOptions(keyboardType = KeyboardType.Number)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Nuevo cupón") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = code, onValueChange = { code = it.uppercase().filter { c -> !c.isWhitespace() } },
                    label = { Text("Código") }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(selected = type == Coupon.TYPE_FIXED, onClick = { type = Coupon.TYPE_FIXED }, label = { Text("Monto fijo") })
                    FilterChip(selected = type == Coupon.TYPE_PERCENT, onClick = { type = Coupon.TYPE_PERCENT }, label = { Text("Porcentaje") })
                }
                OutlinedTextField(
                    value = value, onValueChange = { value = it },
                    label = { Text(if (type == Coupon.TYPE_PERCENT) "Descuento (%)" else "Descuento (Bs.)") },
                    singleLine = true, keyboardOptions = number, modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = minTotal, onValueChange = { minTotal = it },
                    label = { Text("Compra mínima (Bs., opcional)") },
                    singleLine = true, keyboardOptions = number, modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = maxUses, onValueChange = { maxUses = it },
                    label = { Text("Usos máximos (vacío = sin límite)") },
                    singleLine = true, keyboardOptions = number, modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = days, onValueChange = { days = it },
                    label = { Text("Vence en días (vacío = no vence)") },
                    singleLine = true, keyboardOptions = number, modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        confirmButton = {
            // Un porcentaje no puede pasar de 100.
            TextButton(
                onClick = {
                    onCreate(code, type, amount, minTotal.toDoubleOrNull() ?: 0.0, maxUses.toIntOrNull() ?: 0, days.toIntOrNull() ?: 0)
                },
                enabled = !saving && code.isNotBlank() && amount > 0 && (type == Coupon.TYPE_FIXED || amount <= 100),
            ) { Text("Crear cupón", fontWeight = FontWeight.Bold) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancelar") } },
    )
}
