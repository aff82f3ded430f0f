package com.teldenor.marketplace.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.teldenor.marketplace.ui.theme.primary
import org.osmdroid.config.Configuration
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.CopyrightOverlay
import org.osmdroid.views.overlay.Marker

/**
 * Mapa osmdroid con tiles estilo Google Maps, embebido en Compose.
 *
 * - [pickMode] = false (default): marcador fijo en (lat,lng) y el mapa ignora los gestos.
 * - [pickMode] = true: el mapa se puede mover/zoomear y se muestra un pin central fijo;
 *   [onPick] avisa con el centro del mapa en cada desplazamiento (selección de ubicación).
 *
 * Cada mapa crea su propio [MapView] y siempre lleva un CopyrightOverlay.
 */
@Composable
fun OsmMap(
    lat: Double,
    lng: Double,
    modifier: Modifier = Modifier,
    zoom: Double = 16.0,
    pickMode: Boolean = false,
    /** Cambialo desde afuera para re-centrar el mapa en (lat,lng) sin recrear el [MapView]. */
    recenterSignal: Int = 0,
    onPick: ((lat: Double, lng: Double) -> Unit)? = null,
) {
    val context = LocalContext.current
    // Starts at 0 like the default signal, so the first update does not recenter; the factory has
    // already centered the map.
    var lastSignal by remember { mutableStateOf(0) }
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The factory runs once per view, so later changes to pickMode, zoom or onPick are not
        // applied; only recenterSignal, lat and lng are read again.
        AndroidView(
            factory = { ctx ->
                // User-Agent propio para la descarga de tiles.
                Configuration.getInstance().userAgentValue = ctx.packageName
                val map = MapView(ctx).apply {
                    setTileSource(GoogleLikeTileSource)
                    setTilesScaledToDpi(true)
                    // Pinch zoom is enabled only in pick mode.
                    setMultiTouchControls(pickMode)
                    controller.setZoom(zoom)
                    controller.setCenter(GeoPoint(lat, lng))
                    overlays.add(CopyrightOverlay(ctx))
                    if (pickMode) {
                        // Que el mover/zoomear el mapa NO se lo coma el scroll del padre.
                        setOnTouchListener { v, _ ->
                            v.parent?.requestDisallowInterceptTouchEvent(true)
                            // Returning false leaves the gesture for the MapView to handle after
                            // blocking the parent.
                            false
                        }
                        onPick?.let { pick ->
                            addMapListener(object : MapListener {
                                override fun onScroll(event: ScrollEvent): Boolean {
                                    // Reports the center after each scroll; zoom events never call
                                    // pick.
                                    pick(mapCenter.latitude, mapCenter.longitude)
                                    return false
                                }
                                override fun onZoom(event: ZoomEvent): Boolean = false
                            })
                        }
                    } else {
                        overlays.add(Marker(this).apply {
                            position = GeoPoint(lat, lng)
                            // The bottom anchor puts the pin's tip on the point.
                            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                            // Sin icono: marcador por defecto de osmdroid.
                        })
                        // Consumir los toques para que el mapa quede fijo.
                        setOnTouchListener { _, _ -> true }
                    }
                    // Paired with onDetach in onRelease.
                    onResume()
                }
                map
            },
            modifier = Modifier.matchParentSize(),
            update = { map ->
                // Re-centrar SOLO cuando el caller cambia la señal,
                // no en cada composición (no secuestrar el paneo del usuario).
                if (recenterSignal != lastSignal) {
                    lastSignal = recenterSignal
                    // Uses the current lat and lng, not the values captured when the view was
                    // created.
                    map.controller.setCenter(GeoPoint(lat, lng))
                }
            },
            // Al soltar la vista, desconectar el MapView para liberar tiles y listeners.
            onRelease = { view -> view.onDetach() },
        )
        // The pin stays drawn over the map center, the same point that onPick reports.
        if (pickMode) {
            Icon(
                Icons.Filled.Place,
                contentDescription = "Ubicación elegida",
                tint = primary,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.dp),
            )
        }
    }
}
