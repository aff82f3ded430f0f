/*
 * Shows the pay and cancel actions for an order as two stacked, full-width, pill-shaped buttons.
 * Paying is handed to the caller's navigation callback. Cancelling only raises a flag in
 * caller-owned state, so any confirmation step lives wherever that state is observed.
 */
package com.teldenor.marketplace.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.ui.theme.Dimens
import com.teldenor.marketplace.ui.theme.primary

/**
 * The caller must pass the same MutableState it reads, or setting it here triggers nothing.
 */
@Composable
internal fun OrderDetailCancelItem(
    onNavigateToPayment: (String, Int) -> Unit,
    order: Order,
    showCancel: MutableState<Boolean>
) {
    // Botones Pagar y Cancelar
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The callback gets the order id and the order total converted with toInt().
        Button(
            onClick = { onNavigateToPayment(order.id, order.total.toInt()) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Dimens.radiusPill),
            colors = ButtonDefaults.buttonColors(containerColor = primary),
            contentPadding = PaddingValues(vertical = 12.dp)
        ) { Text("Ir a pagar") }

        // Only ever sets the flag to true, so clearing it afterwards is up to the state's owner.
        OutlinedButton(
            onClick = { showCancel.value = true },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Dimens.radiusPill)
        ) { Text("Cancelar pedido") }
    }
}
