/*
 * Renders a product-variant editor as a Compose UI that holds no variant data of its own.
 * Everything shown is read from the ProductVariants value, and every edit is sent out through a
 * callback, so the screen changes only after the caller updates and passes back a new
 * ProductVariants. The two remembered strings are the only local state: the unsaved option draft
 * in AttrOptionsEditor and the bulk stock draft. The main editor calls AttrOptionsEditor once per
 * attribute, passing the attribute index to the shared add and remove callbacks. It then derives
 * the price chips and the stock rows from the same variants value.
 */
package com.teldenor.marketplace.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.data.model.ProductVariants
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.secondary
import com.teldenor.marketplace.ui.theme.surfaceContainerLow

/**
 * Editor de variantes por combinación de dos atributos. Toggle de activación, hasta dos atributos con opciones
 * dinámicas (Talla/Color/Tamaño/Cantidad...), precio opcional por un atributo, y stock por combinación con
 * "aplicar a todos".
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun VariantMatrixEditor(
    variants: ProductVariants,
    enabled: Boolean,
    isLoading: Boolean,
    fieldColors: TextFieldColors,
    onToggle: (Boolean) -> Unit,
    onAttr1Name: (String) -> Unit,
    onAttr2Name: (String) -> Unit,
    onAddOption: (attr: Int, option: String) -> Unit,
    onRemoveOption: (attr: Int, option: String) -> Unit,
    onPriceAttr: (Int) -> Unit,
    onOptionPrice: (option: String, price: Int) -> Unit,
    onComboStock: (key: String, qty: Int) -> Unit,
    onApplyStockToAll: (Int) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Toggle
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Variantes (tallas, colores, tamaños)", style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold), color = MaterialTheme.colorScheme.onSurface)
                Text("Activá si tu producto viene en distintas opciones, con stock propio.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // While loading, a tap on the switch is dropped rather than forwarded. Because checked
            // comes straight from enabled, the switch visibly stays where it was.
            Switch(checked = enabled, onCheckedChange = { if (!isLoading) onToggle(it) }, colors = SwitchDefaults.colors(checkedThumbColor = primary, checkedTrackColor = primary.copy(alpha = 0.3f)))
        }

        // With variants off, only the header row is composed, and any remembered drafts below it
        // are discarded.
        if (enabled) {
            // Atributo 1 + sus opciones
            AttrOptionsEditor(label = "Atributo principal", name = variants.attr1Name, namePlaceholder = "Ej: Talla, Tamaño, Cantidad", options = variants.attr1Options, optionPlaceholder = "Agregar opción (ej. M)", isLoading = isLoading, fieldColors = fieldColors, onName = onAttr1Name, onAdd = { onAddOption(1, it) }, onRemove = { onRemoveOption(1, it) })
            // Atributo 2 (opcional) + sus opciones
            AttrOptionsEditor(label = "Segundo atributo (opcional)", name = variants.attr2Name, namePlaceholder = "Ej: Color", options = variants.attr2Options, optionPlaceholder = "Agregar opción (ej. Rojo)", isLoading = isLoading, fieldColors = fieldColors, onName = onAttr2Name, onAdd = { onAddOption(2, it) }, onRemove = { onRemoveOption(2, it) })

            // The price section needs at least one option on the first attribute. The second
            // attribute alone never unlocks it.
            if (variants.attr1Options.isNotEmpty()) {
                // ── Precio por variante ──
                Text("¿El precio cambia según...?", style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold), color = MaterialTheme.colorScheme.onSurface)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // priceAttr uses 0 for one shared price and 1 or 2 for the attribute index
                    // that sets the price.
                    FilterChip(selected = variants.priceAttr == 0, onClick = { onPriceAttr(0) }, label = { Text("Es el mismo") })
                    if (variants.attr1Name.isNotBlank()) FilterChip(selected = variants.priceAttr == 1, onClick = { onPriceAttr(1) }, label = { Text(variants.attr1Name.ifBlank { "Atributo 1" }) })
                    // The second-attribute chip needs both a name and at least one option. With
                    // "Color" named but no colours added, only the first two chips can appear.
                    if (variants.attr2Name.isNotBlank() && variants.attr2Options.isNotEmpty()) FilterChip(selected = variants.priceAttr == 2, onClick = { onPriceAttr(2) }, label = { Text(variants.attr2Name) })
                }
                // Choosing an attribute whose priceOptions() list is empty shows the chips but no
                // price fields.
                if (variants.priceAttr != 0 && variants.priceOptions().isNotEmpty()) {
                    Text("Precio por ${variants.attrNameForPrice()} (Bs.)", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    variants.priceOptions().forEach { opt ->
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            Text(opt, modifier = Modifier.width(110.dp), style = MaterialTheme.typography.bodyMedium)
                            // A price that is missing, zero or negative shows as an empty field
                            // with a "0" placeholder. Text that does not parse as an Int is sent
                            // as 0. This includes "12a", a blank field and a value beyond Int
                            // range such as "99999999999", so the field then shows empty.
                            OutlinedTextField(value = variants.optionPrices[opt]?.takeIf { it > 0 }?.toString() ?: "", onValueChange = { onOptionPrice(opt, it.toIntOrNull() ?: 0) }, modifier = Modifier.weight(1f), enabled = !isLoading, placeholder = { Text("0") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, colors = fieldColors)
                        }
                    }
                }
            }

            // ── Matriz de stock ──
            val combos = variants.combos()
            // combos() decides whether the stock matrix appears at all. When it is empty, the bulk
            // draft below leaves composition and restarts empty when the matrix returns.
            if (combos.isNotEmpty()) {
                Text("Stock por variante", style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold), color = MaterialTheme.colorScheme.onSurface)
                // The bulk value stays a draft until the button is pressed. It is not cleared
                // after applying, so the same number can be applied again.
                var bulkStock by remember { mutableStateOf("") }
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(value = bulkStock, onValueChange = { bulkStock = it }, modifier = Modifier.width(140.dp), enabled = !isLoading, placeholder = { Text("Todos: nº") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, colors = fieldColors)
                    // An empty or non-numeric draft sends 0 to onApplyStockToAll.
                    Button(onClick = { onApplyStockToAll(bulkStock.toIntOrNull() ?: 0) }, enabled = !isLoading) { Text("Aplicar a todos") }
                }
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = surfaceContainerLow) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        combos.forEach { combo ->
                            val key = variants.comboKey(combo)
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                // Each combination's values are joined for display, so ["M",
                                // "Rojo"] reads "M · Rojo".
                                Text(combo.joinToString(" · "), modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
                                // Parsing follows the price fields: a missing or non-positive
                                // stock shows empty, and invalid text is sent as 0.
                                OutlinedTextField(value = variants.stock[key]?.takeIf { it > 0 }?.toString() ?: "", onValueChange = { onComboStock(key, it.toIntOrNull() ?: 0) }, modifier = Modifier.width(110.dp), enabled = !isLoading, placeholder = { Text("0") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true, colors = fieldColors)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Edits one attribute's name and its option list. The name gates option entry, new options go out
 * through onAdd, and tapping an option chip sends it to onRemove.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AttrOptionsEditor(label: String, name: String, namePlaceholder: String, options: List<String>, optionPlaceholder: String, isLoading: Boolean, fieldColors: TextFieldColors, onName: (String) -> Unit, onAdd: (String) -> Unit, onRemove: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold), color = secondary)
        // The name is cut to its first 30 characters before it reaches the caller. Pasting 40
        // characters forwards only the first 30.
        OutlinedTextField(value = name, onValueChange = { onName(it.take(30)) }, modifier = Modifier.fillMaxWidth(), enabled = !isLoading, label = { Text("Nombre del atributo") }, placeholder = { Text(namePlaceholder) }, singleLine = true, colors = fieldColors)
        // Option entry appears only once the attribute has a non-blank name. Blanking the name
        // removes this block and drops any unsaved draft.
        if (name.isNotBlank()) {
            // Each AttrOptionsEditor call sits at its own position in the composition, so the two
            // attributes keep separate drafts.
            var newOpt by remember { mutableStateOf("") }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Option drafts are also capped at 30 characters as they are typed.
                OutlinedTextField(value = newOpt, onValueChange = { newOpt = it.take(30) }, modifier = Modifier.weight(1f), enabled = !isLoading, placeholder = { Text(optionPlaceholder) }, singleLine = true, colors = fieldColors)
                // Blank drafts are ignored. A non-blank draft is sent as typed, spaces included,
                // and the field is cleared only after onAdd returns. No duplicate check happens
                // here.
                TextButton(onClick = { if (newOpt.isNotBlank()) { onAdd(newOpt); newOpt = "" } }, enabled = !isLoading) { Text("Agregar") }
            }
            if (options.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The whole chip is the remove control, and the "✕" label is plain text. One
                    // tap sends that option to onRemove with no confirmation.
                    options.forEach { opt ->
                        AssistChip(onClick = { onRemove(opt) }, label = { Text(opt) }, trailingIcon = { Text("✕") }, colors = AssistChipDefaults.assistChipColors(labelColor = MaterialTheme.colorScheme.onSurface))
                    }
                }
            }
        }
    }
}
