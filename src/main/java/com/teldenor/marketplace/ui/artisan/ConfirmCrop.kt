/*
 * Crops the cover bitmap on the IO dispatcher, then calls onConfirm with the saved Uri, or
 * onCancel when nothing comes back.
 */
package com.teldenor.marketplace.ui.artisan

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun confirmCrop(
    context: Context,
    bmp: Bitmap,
    g: FloatArray,
    eff: Float,
    offset: MutableState<Offset>,
    onConfirm: (Uri) -> Unit,
    onCancel: () -> Unit
) {
    val out = withContext(Dispatchers.IO) {
        // The g array uses initCoverGeom's order, so g[0] and g[1] are the frame width and height;
        // the offset is read once here.
        cropCoverToFile(context, bmp, g[0], g[1], eff, offset.value)
    }
    if (out != null) {
        onConfirm(out)
    } else {
        onCancel()
    }
}
