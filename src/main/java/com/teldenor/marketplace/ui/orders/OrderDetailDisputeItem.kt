/*
 * Shows a single full-width button whose only effect is raising a dispute flag held by the caller.
 */
package com.teldenor.marketplace.ui.orders

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Nothing here resets the flag, so the state's owner must clear it.
 */
@Composable
internal fun OrderDetailDisputeItem(showDispute: MutableState<Boolean>) {
    // Botón Abrir Disputa
    OutlinedButton(
        onClick = { showDispute.value = true },
        modifier = Modifier.fillMaxWidth()
    ) { Text("Abrir disputa") }
}
