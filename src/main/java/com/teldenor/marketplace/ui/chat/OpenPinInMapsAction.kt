/*
 * Builds the same maps callback as OpenMapsAction: it captures the current LocalContext and passes
 * the coordinates, which may be null, and the label unchanged to openInMaps.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun OpenPinInMapsAction(): (Double?, Double?, String) -> Unit {
    val pinMapsCtx = LocalContext.current
    // Keyed on the context alone, so recompositions with the same context reuse this lambda.
    return remember(pinMapsCtx) {
        { lat: Double?, lng: Double?, label: String -> openInMaps(pinMapsCtx, lat, lng, label) }
    }
}
