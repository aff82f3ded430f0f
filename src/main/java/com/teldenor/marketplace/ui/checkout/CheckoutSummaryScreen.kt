package com.teldenor.marketplace.ui.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/** Paso 2 del checkout: entrega elegida, líneas, cupón, forma de pago y confirmación. */
@Composable
fun CheckoutSummaryScreen(
    onBack: () -> Unit,
    onOrderPlaced: (orderId: String, totalBs: Int, paymentMethod: String) -> Unit,
    viewModel: CheckoutSummaryViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.collectAsState()
    val draft = viewModel.draft.collectAsState()
    val items = viewModel.cartItems.collectAsState()
    val appliedCoupon = viewModel.appliedCoupon.collectAsState()
    val couponError = viewModel.couponError.collectAsState()
    val validatingCoupon = viewModel.validatingCoupon.collectAsState()
    val couponText = rememberSaveable { mutableStateOf("") }
    val selectedPayment = rememberSaveable { mutableStateOf("qr") }
    val snackbar = remember { SnackbarHostState() }

    val subtotal = items.value.sumOf { it.subtotalBs }
    // The discount never takes the total below zero.
    val totalBs = (subtotal - (appliedCoupon.value?.discountBs ?: 0)).coerceAtLeast(0)

    LaunchedEffect(uiState.value) {
        when (val s = uiState.value) {
            // The server's total (coupon included) is what goes on to payment or success.
            is CheckoutUiState.Success -> onOrderPlaced(s.orderId, s.totalBs, s.paymentMethod)
            is CheckoutUiState.Error -> {
                snackbar.showSnackbar(s.message)
                viewModel.resetError()
            }
            else -> Unit
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Resumen") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        bottomBar = {
            Surface(shadowElevation = 8.dp) {
                CheckoutSummaryScreenContent(
                    viewModel = viewModel,
                    appliedCoupon = appliedCoupon,
                    couponText = couponText,
                    validatingCoupon = validatingCoupon,
                    couponError = couponError,
                    totalBs = totalBs,
                    selectedPayment = selectedPayment,
                    uiState = uiState,
                    isCash = selectedPayment.value == "efectivo",
                )()
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            CheckoutStepsBar(1, Modifier.padding(vertical = 4.dp))

            SectionTitle("Entrega")
            Surface(shape = RoundedCornerShape(20.dp), color = surfaceContainerLow) {
                DeliverySummaryContent(draft)
            }

            SectionTitle("Tu pedido")
            Surface(shape = RoundedCornerShape(20.dp), color = surfaceContainerLow) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items.value.forEach { line ->
                        Row(verticalAlignment = Alignment.Top) {
                            Column(Modifier.weight(1f)) {
                                Text(
                                    "${line.product.name} × ${line.quantity}",
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                if (line.variant.isNotBlank()) {
                                    Text(
                                        line.variant,
                                        style = MaterialTheme.typography.bodySmall,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }
                            Text("Bs. ${line.subtotalBs}", style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                    HorizontalDivider()
                    DeliveryRow("Subtotal", "Bs. $subtotal")
                    appliedCoupon.value?.let { DeliveryRow("Descuento", "−Bs. ${it.discountBs}") }
                }
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        color = MaterialTheme.colorScheme.onSurface
    )
}

/** Fila etiqueta · valor del resumen. */
@Composable
internal fun DeliveryRow(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            label,
            modifier = Modifier.width(110.dp),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            value,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

/** Opción de pago con radio; el borde marca la elegida. */
@Composable
internal fun PaymentOptionRow(
    selected: Boolean,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(Dimens.radiusInput),
        color = if (selected) primary.copy(alpha = 0.06f) else MaterialTheme.colorScheme.surface,
        border = BorderStroke(
            if (selected) 2.dp else 1.dp,
            if (selected) primary else MaterialTheme.colorScheme.outlineVariant
        )
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = selected, onClick = onClick)
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                )
                Text(
                    subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
