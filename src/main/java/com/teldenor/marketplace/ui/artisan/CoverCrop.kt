package com.teldenor.marketplace.ui.artisan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import java.io.File

/**
 * Decodifica la imagen reduciéndola (potencias de 2) hasta que su lado mayor no pase de [maxDim];
 * null si no se puede leer.
 */
internal fun decodeSampledBitmap(context: Context, uri: Uri, maxDim: Int): Bitmap? = try {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > maxDim) sample *= 2
    context.contentResolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
    }
} catch (_: Exception) {
    null
}

/**
 * Recorta de [bmp] lo que se ve en el marco de la portada: la imagen se dibuja centrada, escalada
 * por [eff] y desplazada [offset] desde el centro. Guarda el recorte como JPEG en la caché y
 * devuelve su Uri; null si falla.
 */
internal fun cropCoverToFile(
    context: Context,
    bmp: Bitmap,
    frameW: Float,
    frameH: Float,
    eff: Float,
    offset: Offset,
): Uri? = try {
    val left = ((bmp.width * eff / 2f - frameW / 2f - offset.x) / eff).toInt().coerceIn(0, bmp.width - 1)
    val top = ((bmp.height * eff / 2f - frameH / 2f - offset.y) / eff).toInt().coerceIn(0, bmp.height - 1)
    val w = (frameW / eff).toInt().coerceIn(1, bmp.width - left)
    val h = (frameH / eff).toInt().coerceIn(1, bmp.height - top)
    val cropped = Bitmap.createBitmap(bmp, left, top, w, h)
    val file = File(context.cacheDir, "cover_${System.currentTimeMillis()}.jpg")
    file.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 88, it) }
    Uri.fromFile(file)
} catch (_: Exception) {
    null
}
