/*
 * Renders the style part of the store customization accordion inside the caller's Column, and
 * keeps no state of its own: it reads from and writes to a StoreCustomizationViewModel. Top to
 * bottom, it shows a row that hands template choice to the caller's onChooseTemplate callback.
 * Next come a fixed accent palette and a free-text hex field, which both write accentColor. Then
 * come chips for general and per-category background patterns. Once a non-image pattern is set,
 * two color pickers appear that write the pattern and background colors.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.data.model.StoreThemeConfig
import com.teldenor.marketplace.ui.artisans.StoreTemplate
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.theme.Primary
import com.teldenor.marketplace.ui.theme.SurfaceContainer

/** Contenido del acordeón de estilo: plantilla, color de acento y fondo de la tienda. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.StoreCustomizationSectionContent(
    accent: Color,
    viewModel: StoreCustomizationViewModel,
    onChooseTemplate: () -> Unit
) {
    // The label is the displayName of whatever StoreTemplate.fromId resolves for the stored
    // template id, and opening the picker is left entirely to the caller.
    NavRow(Icons.Outlined.Dashboard, accent, StoreTemplate.fromId(viewModel.storeTemplate).displayName,
        "Probá otros estilos con vista previa", onChooseTemplate)
    SubHeader("Color de la tienda")
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        ACCENT_PALETTE.forEach { hex ->
            val color = parseAccent(hex)
            // A palette entry that parseAccent rejects is drawn in Primary, so every swatch still
            // shows a color.
            val c = color ?: Primary
            // Matching ignores case, so a stored "#aabbcc" still marks a palette entry written as
            // "#AABBCC".
            val selected = viewModel.accentColor.equals(hex, ignoreCase = true)
            Box(
                modifier = Modifier.size(36.dp).clip(CircleShape).background(c)
                    .border(
                        width = if (selected) 3.dp else 0.dp,
                        color = MaterialTheme.colorScheme.onSurface,
                        shape = CircleShape)
                    .bounceClick(haptic = false, onClick = remember(viewModel, hex) {
                        {
                            // The lambda is remembered per view model and hex, so bounceClick gets
                            // the same callback across recompositions; what a repeated tap does is
                            // decided by onAccentSelected.
                            viewModel.onAccentSelected(hex)
                        }
                    }),
                contentAlignment = Alignment.Center) {
                // Besides the 3dp border, the white check is the only mark on the chosen swatch,
                // and unselected swatches get a 0dp border.
                if (selected) {
                    Icon(imageVector = Icons.Filled.Check, contentDescription = null,
                        modifier = Modifier.size(18.dp), tint = Color.White)
                }
            }
        }
    }
    Text(text = "Tocá un color para darle identidad a tu tienda. Tocalo de nuevo para quitarlo.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall)
    // The field is flagged as an error only when it holds text that parseAccent rejects; in that
    // case the preview square beside it falls back to SurfaceContainer.
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The field shows accentColor as stored, so tapping a swatch also fills this box, and
        // typing here replaces the swatch choice.
        OutlinedTextField(value = viewModel.accentColor,
            onValueChange = remember(viewModel) {
                {
                    value: String ->
                    val clean = value.trim().uppercase()
                    // Input is trimmed, uppercased, given a leading # if it lacks one, and cut to
                    // 7 characters; for example, " ff8800aa" becomes "#FF8800AA" and then
                    // "#FF8800". Clearing the field stores "" rather than a lone "#".
                    val withHash = when {
                        clean.isEmpty()         -> ""
                        clean.startsWith("#")   -> clean
                        else                    -> "#$clean"
                    }
                    viewModel.accentColor = withHash.take(7)
                }
            }, modifier = Modifier.weight(1f),
            label = { Text("Color personalizado") },
            placeholder = { Text("#RRGGBB") },
            isError = viewModel.accentColor.isNotBlank() && parseAccent(viewModel.accentColor) == null,
            singleLine = true,
            shape = RoundedCornerShape(12.dp))
        // Vista previa del color escrito a mano
        Box(
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp))
                .background(parseAccent(viewModel.accentColor) ?: SurfaceContainer)
                .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(12.dp)))
    }
    SubHeader("Fondo de la tienda")
    Text(text = "Elegí un patrón de fondo y ajustá sus colores. Tocá el activo de nuevo para quitarlo.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall)
    // The chip highlight reads the pattern from currentTheme(), while the color pickers further
    // down are gated on themePattern directly.
    val theme = viewModel.currentTheme()
    SubLabelLocal("Generales")
    FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Choosing a pattern also resets the background and pattern colors to "", so custom colors
        // from the previous pattern never carry over. Tapping the chosen pattern again clears it.
        Previews.GeneralKeys.forEach { (key, label) ->
            val selected = theme.pattern == key
            // Selected chips fill with the accent color and use onPrimary text; the others use
            // surfaceContainer with onSurface text.
            Text(text = label,
                color = if (selected) {
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.clip(CircleShape).background(if (selected) {
                    accent
                } else {
                    MaterialTheme.colorScheme.surfaceContainer
                }).bounceClick(onClick = {
                    viewModel.themePattern = if (selected) "" else key
                    viewModel.themeBgColor = ""
                    viewModel.themePatternColor = ""
                }).padding(horizontal = 14.dp, vertical = 8.dp))
        }
    }
    // Each category in StoreThemeConfig.CATEGORY_THEMES gets its own label and chip row. These
    // chips have the same select, tap-again-to-clear and color-reset behavior as the general
    // chips, and they match on entry.pattern.
    StoreThemeConfig.CATEGORY_THEMES.forEach { cat ->
        SubLabelLocal(cat.name)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)) {
            cat.themes.forEach { entry ->
                val selected = theme.pattern == entry.pattern
                Text(entry.displayName,
                    color = if (selected) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.clip(CircleShape).background(if (selected)
                        accent else MaterialTheme.colorScheme.surfaceContainer).bounceClick(onClick = {
                        viewModel.themePattern = if (selected) "" else entry.pattern
                        viewModel.themeBgColor = ""
                        viewModel.themePatternColor = ""
                    }).padding(horizontal = 14.dp, vertical = 8.dp))
            }
        }
    }
    // A blank themePattern hides both pickers.
    val pattern = viewModel.themePattern
    // Los fondos de imagen no usan colores de patrón ni de fondo
    if (pattern.isNotBlank() && !pattern.startsWith("img:")) {
        val pc = viewModel.themePatternColor
        // Each picker receives the current hex and a setter remembered per view model. Because
        // every chip tap resets both colors to "", the pickers start empty after any pattern
        // change.
        ThemeColorPicker("Color del patrón", pc, remember(viewModel) {
            { hex: String -> viewModel.themePatternColor = hex }
        })
        val bc = viewModel.themeBgColor
        ThemeColorPicker("Color del fondo", bc, remember(viewModel) {
            { hex: String -> viewModel.themeBgColor = hex }
        })
    }
}
