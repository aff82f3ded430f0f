/*
 * Decodes a cover image from a Uri by passing 2048 to decodeSampledBitmap; the result may be null.
 */
package com.teldenor.marketplace.ui.artisan

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

internal fun decodeCoverBitmap(context: Context, uri: Uri): Bitmap? =
    decodeSampledBitmap(context, uri, 2048)
