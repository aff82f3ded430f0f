package com.teldenor.marketplace.ui.chat

import android.content.Context

/** Render each page's strokes and texts at width [w], save the result, return the edited images. */
internal fun editPages(pages: List<Page>, context: Context, w: Float): List<EditedChatImage> =
    pages.map { p ->
        val src = p.bitmap ?: decodeForEdit(context, p.uri, 1440)
        // toList copies the strokes and texts before rendering.
        val out = src?.let { renderEdited(it, p.strokes.toList(), p.texts.toList(), w) }
        // If no bitmap can be decoded, the original uri is sent unedited.
        EditedChatImage(out?.let { saveBitmap(context, it) } ?: p.uri, p.caption.trim())
    }
