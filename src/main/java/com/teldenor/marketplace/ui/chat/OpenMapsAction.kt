/*
 * Returns a callback that forwards a latitude, a longitude and a label to openInMaps with the
 * current composition context.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
internal fun OpenMapsAction(): (Double?, Double?, String) -> Unit {
    val mapsCtx = LocalContext.current
    // The lambda is keyed on the context, so it is recreated only when LocalContext changes.
    return remember(mapsCtx) {
        { lat: Double?, lng: Double?, label: String -> openInMaps(mapsCtx, lat, lng, label) }
    }
}
