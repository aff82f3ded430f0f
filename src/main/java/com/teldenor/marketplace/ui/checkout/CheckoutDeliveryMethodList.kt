/*
 * Shows the checkout's delivery methods as a list of radio rows and lets the user choose one.
 * CheckoutDeliveryMethodList reads and writes the choice through a MutableState<String>.
 * DeliveryMethodPicker turns a value held by the caller, plus a callback, into that same shape
 * through PickerSelection, so both entry points share one row layout. When the picker is used, a
 * tap only calls onSelect, and the highlight moves once the caller recomposes with a new selected
 * value.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.data.model.DeliveryOption
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary

/**
 * Draws one row per entry, in list order. A row counts as selected when its string equals
 * selectedMethod.value, so duplicate strings highlight together, and an empty list draws only the
 * padded column.
 */
@Composable
internal fun CheckoutDeliveryMethodList(
    methods: List<String>,
    selectedMethod: MutableState<String>
) {
    Column(modifier = Modifier.padding(vertical = 6.dp)) {
        methods.forEach { method ->
            val selected = selectedMethod.value == method
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { selectedMethod.value = method }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = selected,
                    onClick = { selectedMethod.value = method }
                )
                Icon(
                    imageVector = deliveryIcon(method),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (selected) primary else secondary
                )
                Spacer(modifier = Modifier.size(10.dp))
                // weight(1f) gives the text column whatever width is left after the radio button,
                // icon and spacer.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = DeliveryOption.label(method),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                        )
                    )
                    // deliveryMethodNeedsAddress picks the subtitle: one text for the methods it
                    // flags, another for the rest.
                    Text(
                        text = if (deliveryMethodNeedsAddress(method)) "Te lo enviamos a tu dirección." else "Lo coordinás con el vendedor por el chat.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/** Paso 1 del checkout: la misma lista de métodos, con la elección en manos del llamador. */
@Composable
internal fun DeliveryMethodPicker(
    options: List<String>,
    selected: String,
    onSelect: (String) -> Unit
) {
    // Wraps selected and onSelect as a MutableState, so the list needs no separate callback
    // parameter.
    CheckoutDeliveryMethodList(methods = options, selectedMethod = PickerSelection(selected, onSelect))
}

/** Estado de paso: lee la elección del llamador y le entrega cada tap. */
private class PickerSelection(
    private val selected: String,
    private val onSelect: (String) -> Unit
) : MutableState<String> {
    /**
     * The getter returns the caller's value. The setter stores nothing and only forwards to
     * onSelect, so the rows stay unchanged until the caller passes a new selected.
     */
    override var value: String
        get() = selected
        set(value) = onSelect(value)
    /**
     * Destructuring gives the same pair as the property: the current choice and the callback.
     */
    override fun component1(): String = selected
    override fun component2(): (String) -> Unit = onSelect
}
