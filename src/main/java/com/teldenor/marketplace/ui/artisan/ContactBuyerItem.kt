/*
 * Renders a full-width, pill-shaped outlined button that runs the callback given to the
 * constructor when tapped; the class keeps no state of its own.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ContactBuyerItem(
    private val onContactBuyer: () -> Unit,
) {
    @Composable
    fun invoke(
        item: LazyItemScope,
    ) {
        // The constructor callback is passed straight through as onClick, so a tap does only what
        // the caller supplied.
        OutlinedButton(
            onClick = onContactBuyer,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(50.dp),
        ) {
            Text("Contactar al comprador")
        }
    }
}
