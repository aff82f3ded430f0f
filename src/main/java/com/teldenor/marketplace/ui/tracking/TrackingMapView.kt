/*
 * Draws the live tracking map by wrapping an osmdroid MapView in Compose, with the seller, buyer
 * and meeting-point markers, the buyer accuracy circle, a geofence circle and a route line. The
 * factory builds the map once and stores the overlay bundle in the view's tag. Each recomposition
 * then runs update, which reads that bundle, shows or hides each overlay depending on which
 * coordinates in the state are non-null, and moves them into place. Camera moves are driven by
 * integer signals in the state: a move happens only when a signal differs from the last value
 * remembered here. The bitmap builders at the bottom draw the marker icons in code, scaled by
 * screen density.
 */
package com.teldenor.marketplace.ui.tracking

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.teldenor.marketplace.ui.components.GoogleLikeTileSource
import org.osmdroid.config.Configuration
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.CopyrightOverlay
import org.osmdroid.views.overlay.Polygon

/** OpenStreetMap View: distintos marcadores vivos + polilínea + bbox (zoom auto). */
@Composable
fun TrackingMapView(
    state: TrackingMapState,
    modifier: Modifier = Modifier,
) {
    // Señales ya consumidas = último valor visto (evita re-disparar y re-encuadrar en
    // cada recomposición).
    var lastRecenterAll by remember { mutableIntStateOf(0) }
    var lastCenterBuyer by remember { mutableIntStateOf(0) }
    var lastZoomIn by remember { mutableIntStateOf(0) }
    var lastZoomOut by remember { mutableIntStateOf(0) }
    var didInitialFit by remember { mutableIntStateOf(0) }

    // Everything here starts at 0, so a signal that is already nonzero on first composition fires
    // once.
    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            Configuration.getInstance().userAgentValue = ctx.packageName
            MapView(ctx).apply {
                // Teselas Google-like + escalado por DPI.
                setTileSource(GoogleLikeTileSource)
                setTilesScaledToDpi(true)
                setMultiTouchControls(true)
                controller.setZoom(15.5)
                controller.setCenter(GeoPoint(-17.3935, -66.1570))
                overlays.add(CopyrightOverlay(ctx))
                // Overlays are drawn in list order, so the route sits lowest and the seller marker
                // is drawn on top of everything else.
                val ov = TrackingOverlays(this, ctx).also { tag = it }
                overlays.add(ov.routeLine)
                overlays.add(ov.geofenceCircle)
                overlays.add(ov.buyerAccuracyCircle)
                overlays.add(ov.mpMarker)
                overlays.add(ov.buyerMarker)
                overlays.add(ov.sellerMarker)
                // Starts tile loading right away; onRelease detaches the map when the view leaves
                // composition.
                onResume()
            }
        },
        onRelease = { map -> map.onDetach() },
        update = update@{ map ->
            val ov = (map.tag as? TrackingOverlays) ?: return@update

            val hasSeller = state.sellerLat != null && state.sellerLng != null
            ov.sellerMarker.isEnabled = hasSeller
            if (hasSeller) ov.sellerMarker.position = GeoPoint(state.sellerLat!!, state.sellerLng!!)

            val hasBuyer = state.buyerLat != null && state.buyerLng != null
            ov.buyerMarker.isEnabled = hasBuyer
            ov.buyerAccuracyCircle.isEnabled = hasBuyer
            if (hasBuyer) {
                val p = GeoPoint(state.buyerLat!!, state.buyerLng!!)
                // Redibuja el ícono si cambió el modo (exacto <-> aproximado).
                if (ov.buyerIconApprox != state.buyerApproximate) {
                    ov.buyerIconApprox = state.buyerApproximate
                    ov.buyerMarker.icon = buyerDot(map.context, state.buyerApproximate)
                }
                ov.buyerMarker.position = p
                // For example, an exact accuracy of 8 is drawn as 15, 40 stays 40, 500 becomes
                // 150, and any approximate position always uses 200 regardless of the reported
                // accuracy.
                val r = if (state.buyerApproximate) 200.0
                    else state.buyerAccuracyM.coerceIn(15.0, 150.0)
                // pointsAsCircle takes the radius in meters and turns it into a ring of GeoPoints.
                ov.buyerAccuracyCircle.points = Polygon.pointsAsCircle(p, r)
            }

            val hasMp = state.mpLat != null && state.mpLng != null
            ov.mpMarker.isEnabled = hasMp
            ov.geofenceCircle.isEnabled = hasMp
            if (hasMp) {
                val mp = GeoPoint(state.mpLat!!, state.mpLng!!)
                ov.mpMarker.position = mp
                ov.geofenceCircle.points = Polygon.pointsAsCircle(mp, state.geofenceRadiusM.toDouble())
            }

            // The route needs both ends; the buyer is never part of it.
            ov.routeLine.isEnabled = hasSeller && hasMp
            if (hasSeller && hasMp) {
                ov.routeLine.setPoints(
                    if (state.routePoints.isNotEmpty()) {
                        // Each pair is read as latitude first, then longitude.
                        state.routePoints.map { GeoPoint(it.first, it.second) }
                    } else {
                        // With no route points, falls back to a straight seller-to-meeting-point
                        // segment.
                        listOf(
                            GeoPoint(state.sellerLat!!, state.sellerLng!!),
                            GeoPoint(state.mpLat!!, state.mpLng!!),
                        )
                    }
                )
            }

            // Encuadre: una vez que lleguen las posiciones iniciales, después solo con la
            // señal "centrar todo". NO en cada actualización de posición.
            if (didInitialFit == 0 && (hasSeller || hasMp || hasBuyer)) {
                // Set before fitting so that later position updates never reframe the map again.
                didInitialFit = 1
                fitAll(hasSeller, state, hasMp, hasBuyer, map)
            }
            if (state.recenterAllSignal != lastRecenterAll) {
                lastRecenterAll = state.recenterAllSignal
                fitAll(hasSeller, state, hasMp, hasBuyer, map)
            }
            if (state.centerOnBuyerSignal != lastCenterBuyer) {
                lastCenterBuyer = state.centerOnBuyerSignal
                // The signal is consumed even without a buyer position, so a press made while the
                // buyer is unknown is simply dropped.
                if (hasBuyer) map.controller.animateTo(GeoPoint(state.buyerLat!!, state.buyerLng!!))
            }
            // Each change zooms exactly one step regardless of size: a signal going from 3 to 5
            // still zooms in only once.
            if (state.zoomInSignal != lastZoomIn) { lastZoomIn = state.zoomInSignal; map.controller.zoomIn() }
            if (state.zoomOutSignal != lastZoomOut) { lastZoomOut = state.zoomOutSignal; map.controller.zoomOut() }
            // Forces a redraw so the marker and shape changes above show up.
            map.invalidate()
        },
    )
}

/**
 * Frames whichever of the seller, meeting point and buyer are present: two or three points zoom to
 * their box, one point is just panned to, none leaves the camera alone.
 */
private fun fitAll(
    hasSeller: Boolean, state: TrackingMapState, hasMp: Boolean, hasBuyer: Boolean, map: MapView,
) {
    val pts = ArrayList<GeoPoint>()
    if (hasSeller) pts.add(GeoPoint(state.sellerLat!!, state.sellerLng!!))
    if (hasMp) pts.add(GeoPoint(state.mpLat!!, state.mpLng!!))
    if (hasBuyer) pts.add(GeoPoint(state.buyerLat!!, state.buyerLng!!))
    when {
        pts.size >= 2 -> {
            val box = BoundingBox.fromGeoPointsSafe(pts)
            // The box is scaled by 1.45 so the markers sit inside the edges. Any exception from
            // the zoom is swallowed, which leaves the camera where it was.
            runCatching { map.zoomToBoundingBox(box.increaseByScale(1.45f), true) }
        }
        pts.size == 1 -> map.controller.animateTo(pts[0])
    }
}

// ── Marcadores (bitmaps dibujados a mano, densidad-aware) ────────

private fun Context.dp(v: Float) = v * resources.displayMetrics.density

/** Vendedor: puck con figura de persona. */
internal fun sellerPuck(context: Context): BitmapDrawable {
    // Size is in pixels after density scaling and toInt truncation, e.g. 46dp at density 2 gives
    // 92.
    val size = context.dp(46f).toInt()
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val cx = size / 2f
    val cy = size / 2f
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = 0x3391001B
    // Layers go from the outside in: the halo fills the whole bitmap, then a white ring of radius
    // 0.36 and a filled disc of radius 0.31 on top of it.
    c.drawCircle(cx, cy, size / 2f, paint) // halo
    paint.color = Color.WHITE
    c.drawCircle(cx, cy, size * 0.36f, paint)
    paint.color = COLOR_PRIMARY
    c.drawCircle(cx, cy, size * 0.31f, paint)
    // figura
    paint.color = Color.WHITE
    // The head sits above the center. The torso is a quadratic curve from the bottom left to the
    // bottom right, with its control point just above center, closed into a filled hump.
    c.drawCircle(cx, cy - size * 0.09f, size * 0.075f, paint)
    val torso = Path().apply {
        moveTo(cx - size * 0.11f, cy + size * 0.16f)
        quadTo(cx, cy - size * 0.06f, cx + size * 0.11f, cy + size * 0.16f)
        close()
    }
    c.drawPath(torso, paint)
    return BitmapDrawable(context.resources, bmp)
}

/** Comprador: punto con borde blanco (la precisión la pinta el círculo). */
internal fun buyerDot(context: Context, approximate: Boolean): BitmapDrawable {
    // The white circle at 0.48 drawn under the colored one at 0.38 leaves a white border. The
    // precision itself is shown by the map's circle overlay, not by this icon.
    val size = context.dp(30f).toInt()
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val cx = size / 2f
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = Color.WHITE
    c.drawCircle(cx, cx, size * 0.48f, paint)
    paint.color = COLOR_SECONDARY
    c.drawCircle(cx, cx, size * 0.38f, paint)
    if (approximate) { // ?  => ubicación aproximada
        paint.color = Color.WHITE
        paint.textSize = size * 0.5f
        paint.textAlign = Paint.Align.CENTER
        paint.isFakeBoldText = true
        // Centers the glyph vertically. Ascent is negative, so with ascent -20 and descent 5 the
        // baseline lands 7.5 px below the center.
        val baseline = cx - (paint.descent() + paint.ascent()) / 2f
        c.drawText("?", cx, baseline, paint)
    }
    return BitmapDrawable(context.resources, bmp)
}

/** Punto de encuentro (MP): pin verde. */
internal fun meetingPin(context: Context): BitmapDrawable {
    val w = context.dp(34f).toInt()
    val h = context.dp(44f).toInt()
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val cx = w / 2f
    // With w = 34dp the head radius is about 14.3dp. It is centered 1dp below the radius, so the
    // top of the head is not clipped. The tail then runs from about 24dp down to the full 44dp
    // height.
    val headR = w * 0.42f
    val headCy = headR + context.dp(1f)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = COLOR_GREEN
    val tail = Path().apply {
        moveTo(cx - headR * 0.62f, headCy + headR * 0.62f)
        lineTo(cx, h.toFloat())
        lineTo(cx + headR * 0.62f, headCy + headR * 0.62f)
        close()
    }
    c.drawPath(tail, paint)
    // The head is drawn after the tail so it covers the tail's base.
    c.drawCircle(cx, headCy, headR, paint)
    paint.color = Color.WHITE
    c.drawCircle(cx, headCy, headR * 0.38f, paint)
    return BitmapDrawable(context.resources, bmp)
}

/**
 * Written as Long literals narrowed with toInt because 0xFF… does not fit in a positive Int. The
 * narrowing keeps the ARGB bits.
 */
private const val COLOR_PRIMARY = 0xFF91001B.toInt()
private const val COLOR_SECONDARY = 0xFF445D94.toInt()
private const val COLOR_GREEN = 0xFF2E7D32.toInt()
