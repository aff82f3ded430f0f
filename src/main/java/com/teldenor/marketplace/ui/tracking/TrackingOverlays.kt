/*
 * Creates the overlays the tracking map draws on one MapView: a rounded route line, dashed
 * geofence and tinted buyer accuracy polygons, and three centred or bottom-anchored markers
 * without info windows.
 */
package com.teldenor.marketplace.ui.tracking

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Paint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.Polyline

/**
 * Literals with an FF alpha byte exceed Int range, so toInt() yields the ARGB color.
 */
private const val ROUTE_COLOR = 0xFF445D94.toInt()
private const val GEOFENCE_COLOR = 0xFF91001B.toInt()
/**
 * Geofence RGB with alpha 0x14, giving a faint fill.
 */
private const val GEOFENCE_FILL = 0x1491001B

internal class TrackingOverlays(map: MapView, context: Context) {
    val routeLine          = Polyline(map).apply { outlinePaint.color=ROUTE_COLOR; outlinePaint.strokeWidth=9f; outlinePaint.strokeCap= Paint.Cap.ROUND }
    val geofenceCircle     = Polygon(map).apply { outlinePaint.color=GEOFENCE_COLOR; outlinePaint.strokeWidth=2.5f; outlinePaint.pathEffect=DashPathEffect(floatArrayOf(12f,10f),0f); fillPaint.color=GEOFENCE_FILL }
    val buyerAccuracyCircle= Polygon(map).apply { outlinePaint.color=ROUTE_COLOR; outlinePaint.strokeWidth=2f; fillPaint.color=0x22445D94 }
    val sellerMarker       = Marker(map).apply { icon=sellerPuck(context); setAnchor(0.5f,0.5f); infoWindow=null }
    val buyerMarker        = Marker(map).apply { icon=buyerDot(context,false); setAnchor(0.5f,0.5f); infoWindow=null }
    val mpMarker           = Marker(map).apply { icon=meetingPin(context); setAnchor(0.5f,1f); infoWindow=null }
    /**
     * Starts false, matching the buyer icon built with false.
     */
    var buyerIconApprox    = false
}
