package com.teldenor.marketplace.ui.chat

import android.content.Context
import android.graphics.Bitmap

/** Decode a 1440px bitmap for the in-app editor canvas. */
internal fun decodePreviewBitmap(context: Context, page: Page): Bitmap? = decodeForEdit(context, page.uri, 1440)
