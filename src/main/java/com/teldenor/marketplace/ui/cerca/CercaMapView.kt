package com.teldenor.marketplace.ui.cerca

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.teldenor.marketplace.data.model.CercaBusiness
import com.teldenor.marketplace.ui.components.GoogleLikeTileSource
import org.osmdroid.config.Configuration
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.CopyrightOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon

/** Colores por rubro para los pines del mapa. */
private fun rubroColor(rubro: String): Int = when (rubro) {
    "tienda"    -> 0xFF2E7D32.toInt()
    "menu"      -> 0xFFEC6220.toInt()
    "eventos"   -> 0xFF6A3AB2.toInt()
    "citas"     -> 0xFF2C55E0.toInt()
    "artesanal" -> 0xFF91001B.toInt()
    else        -> 0xFF445D94.toInt()
}

/**
 * Mapa de "Cerca de mí" vía osmdroid, con un pin con color por rubro por
 * comercio y un punto "tú". Tocar un pin llama a [onBusinessClick].
 */
@Composable
fun CercaMapView(
    businesses: List<CercaBusiness>,
    userLat: Double?,
    userLng: Double?,
    onBusinessClick: (CercaBusiness) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Filtering reruns only when the business list changes. Businesses missing either coordinate
    // are dropped, which is what lets update use `!!` on lat and lng.
    val located = remember(businesses) {
        businesses.filter { it.lat != null && it.lng != null }
    }
    AndroidView(
        modifier = modifier,
        factory = { ctx ->
            Configuration.getInstance().userAgentValue = ctx.packageName
            MapView(ctx).apply {
                // Scaling tiles to screen density keeps map labels readable on high-density
                // screens.
                setTileSource(GoogleLikeTileSource)
                setTilesScaledToDpi(true)
                setMultiTouchControls(true)
                // Centro provisional (Cochabamba); `update` reencuadra a los
                // comercios reales.
                controller.setZoom(13.5)
                controller.setCenter(GeoPoint(-17.3935, -66.1570))
                overlays.add(CopyrightOverlay(ctx))
            }
        },
        onRelease = { it.onDetach() },
        update = { map ->
            map.overlays.removeAll { it is Marker || it is Polygon }

            // Punto "tú" si hay ubicación del usuario.
            if (userLat != null && userLng != null) {
                map.overlays.add(Marker(map).apply {
                    position = GeoPoint(userLat, userLng)
                    icon = userDot(map.context)
                    setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    // With no info window, a tap does not open a popup bubble.
                    infoWindow = null
                })
            }

            // Pin de color por rubro por comercio localizado.
            val points = located.map { b ->
                GeoPoint(b.lat!!, b.lng!!).also { gp ->
                    map.overlays.add(Marker(map).apply {
                        position = gp
                        icon = rubroPin(map.context, rubroColor(b.rubro))
                        // The bottom anchor puts the tip of the pin's tail on the coordinate,
                        // because rubroPin draws the tail down to the bitmap's last row.
                        setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                        infoWindow = null
                        // Returning true consumes the tap, so it is not passed on to the map.
                        setOnMarkerClickListener { _, _ ->
                            onBusinessClick(b); true
                        }
                    })
                }
            }.toMutableList()
            if (userLat != null && userLng != null) points.add(GeoPoint(userLat, userLng))

            if (points.size >= 2) {
                // The box around all points is enlarged by a factor of 1.4 so that edge pins keep
                // a margin. Any exception from fitting is swallowed, and the previous view stays.
                runCatching {
                    map.zoomToBoundingBox(BoundingBox.fromGeoPointsSafe(points).increaseByScale(1.4f), false)
                }
            } else if (points.size == 1) {
                // A single point only recentres the map and keeps the current zoom. With no points
                // the view is left as it is.
                map.controller.setCenter(points[0])
            }
            map.invalidate()
        },
    )
}

/**
 * This converts dp to pixels. At density 2, 30 dp becomes 60 px.
 */
private fun Context.dp(v: Float): Float =
    resources.displayMetrics.density * v

/** Bitmap de un globo/pin con su color de rubro y un punto central blanco. */
private fun rubroPin(context: Context, color: Int): BitmapDrawable {
    // At density 2, d=60 and h=80. That gives r=25.2 and cy=2+25.2=27.2, so the circle sits just
    // below the top edge.
    val d = context.dp(30f).toInt()
    val h = context.dp(40f).toInt()
    val bmp = Bitmap.createBitmap(d, h, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val cx = d / 2f
    val r = d * 0.42f
    val cy = context.dp(1f) + r
    val p = Paint(Paint.ANTI_ALIAS_FLAG)

    p.color = color
    // cola apuntando abajo
    c.drawPath(Path().apply {
        // The tail's base corners are 0.62r from the centre along each axis, about 0.88r in total.
        // That places them inside the circle, which covers the triangle's top.
        moveTo(cx - r * 0.62f, cy + r * 0.62f)
        lineTo(cx, h.toFloat())
        lineTo(cx + r * 0.62f, cy + r * 0.62f)
        close()
    }, p)
    c.drawCircle(cx, cy, r, p)
    p.color = 0xFFFFFFFF.toInt()
    // The white centre has a radius of 0.36r, so at density 2 it is about 9 px.
    c.drawCircle(cx, cy, r * 0.36f, p)
    return BitmapDrawable(context.resources, bmp)
}

/** Punto "tú": círculo blanco con centro de color. */
private fun userDot(context: Context): BitmapDrawable {
    val s = context.dp(24f).toInt()
    val bmp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888)
    val c = Canvas(bmp)
    val cx = s / 2f
    val p = Paint(Paint.ANTI_ALIAS_FLAG)
    p.color = 0xFFFFFFFF.toInt()
    // At density 2, s=48. The white disc has a radius of 23.04 px and the coloured centre 17.28
    // px, which leaves a thin white ring.
    c.drawCircle(cx, cx, s * 0.48f, p)
    p.color = 0xFF445D94.toInt()
    c.drawCircle(cx, cx, s * 0.36f, p)
    return BitmapDrawable(context.resources, bmp)
}
