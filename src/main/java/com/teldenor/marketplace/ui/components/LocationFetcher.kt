package com.teldenor.marketplace.ui.components

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

private val LOCATION_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
)

/**
 * Acción "usar mi ubicación": pide el permiso de ubicación si falta y entrega la posición del
 * dispositivo (servicio de ubicación de Android) a [onResult]. Con el permiso denegado o sin
 * posición disponible se llama a [onFailure] y la ubicación queda sin tocar.
 */
@Composable
fun rememberLocationFetcher(
    onFailure: () -> Unit = {},
    onResult: (lat: Double, lng: Double) -> Unit,
): () -> Unit {
    val context = LocalContext.current
    // Los callbacks más recientes, aunque la acción devuelta se recuerde entre recomposiciones.
    val currentOnResult by rememberUpdatedState(onResult)
    val currentOnFailure by rememberUpdatedState(onFailure)
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grants ->
        // Alcanza con la ubicación aproximada.
        if (grants.values.any { it }) fetchDeviceLocation(context, currentOnResult, currentOnFailure)
        else currentOnFailure()
    }
    return remember(context, permissionLauncher) {
        {
            val granted = LOCATION_PERMISSIONS.any {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (granted) fetchDeviceLocation(context, currentOnResult, currentOnFailure)
            else permissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }
}

/**
 * La última posición conocida de los proveedores activos sirve al instante; si no hay ninguna se
 * pide una posición actual, que puede no llegar (null → [onFailure]).
 */
private fun fetchDeviceLocation(
    context: Context,
    onResult: (Double, Double) -> Unit,
    onFailure: () -> Unit,
) {
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    try {
        val providers = manager.getProviders(true)
        val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (last != null) return onResult(last.latitude, last.longitude)
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { it in providers } ?: return onFailure()
        LocationManagerCompat.getCurrentLocation(
            manager, provider, null as CancellationSignal?, ContextCompat.getMainExecutor(context)
        ) { location ->
            if (location != null) onResult(location.latitude, location.longitude) else onFailure()
        }
    } catch (e: SecurityException) {
        // Permiso revocado entre el chequeo y la consulta.
        onFailure()
    }
}
