/*
 * Two Compose pieces for a listing's pickup location: a dialog for editing a map link, and a row
 * that turns coordinates into a readable address. The dialog edits its own copy of the text and
 * passes only the trimmed result to onSave. LocationAddress starts an effect keyed on the
 * coordinates. The effect runs reverseGeocode on the IO dispatcher and writes the result into
 * remembered state, and that write recomposes the composable so the row appears.
 */
package com.teldenor.marketplace.ui.components

import android.location.Geocoder
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

@Composable
fun ExactLocationDialog(
    initial: String,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered without a key, so the field is seeded from initial only on first composition.
    // Later changes to initial do not reset text the user is editing.
    var link by remember { mutableStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onSave(link.trim()) },
                enabled = link.isNotBlank(),
            ) { Text("Listo") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancelar") } },
        icon = { Icon(Icons.Filled.Map, contentDescription = null) },
        title = {
            Text("Ubicación exacta", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        },
        text = {
            Column {
                Text(
                    "Las personas van a tener una mejor referencia de dónde retirar si " +
                        "dejás el enlace de tu ubicación en Google Maps.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    "Por seguridad, usá un punto de venta o lugar general, no tu domicilio.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(
                    value = link,
                    onValueChange = { link = it },
                    label = { Text("Enlace de Google Maps") },
                    placeholder = { Text("https://maps.app.goo.gl/…") },
                    singleLine = false,
                    maxLines = 3,
                    minLines = 2,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                )
            }
        },
    )
}

// ─── Dirección aproximada (reverse geocoding) ───────────────
// La dirección aproximada se deriva de las coordenadas. Si el geocoder no
// devuelve resultado, la fila simplemente no se muestra.
@Composable
fun LocationAddress(
    lat: Double,
    lng: Double,
    modifier: Modifier = Modifier,
) {
    // Exactly (0.0, 0.0) is treated as having no coordinates, and the composable emits nothing,
    // not even a lookup.
    if (lat == 0.0 && lng == 0.0) return
    val context = LocalContext.current
    // Keyed on lat and lng, so new coordinates reset the value to null. That hides the old address
    // until the new lookup finishes.
    val address = remember(lat, lng) { mutableStateOf<String?>(null) }
    // Changing the coordinates cancels the running effect and starts a new one. A stale lookup
    // therefore cannot overwrite a newer result.
    androidx.compose.runtime.LaunchedEffect(lat, lng) {
        address.value = withContext(Dispatchers.IO) { reverseGeocode(context, lat, lng) }
    }
    // A blank string is handled the same as null: no row is shown.
    address.value?.takeIf { it.isNotBlank() }?.let { addr ->
        Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Icon(Icons.Filled.Place, contentDescription = null, modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(addr, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * Silences the deprecation warning on the synchronous getFromLocation overload, which blocks its
 * caller; that is why the caller moves it to Dispatchers.IO.
 */
@Suppress("DEPRECATION")
private fun reverseGeocode(context: Context, lat: Double, lng: Double): String? = try {
    // Without a geocoder backend on the device, the function returns null and no address is shown.
    if (Geocoder.isPresent()) {
        // Asks for at most one result, in Spanish.
        val list = Geocoder(context, Locale("es")).getFromLocation(lat, lng, 1)
        val a = list?.firstOrNull()
        // The first address line is preferred. Otherwise the non-null street, sub-locality and
        // locality are joined. For example, null, "Centro", "Córdoba" gives "Centro, Córdoba", and
        // three nulls give "", which becomes null. Any exception thrown here also yields null.
        a?.getAddressLine(0) ?: listOfNotNull(a?.thoroughfare, a?.subLocality, a?.locality)
            .joinToString(", ")
            .ifBlank { null }
    } else null
} catch (e: Exception) { null }
