package com.teldenor.marketplace.ui.chat

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Represents a single image being edited, with its own strokes, text and caption. */
internal class Page(val uri: Uri) {
    /**
     * Starts null; every field here is Compose state, so changes recompose its readers.
     */
    var bitmap by mutableStateOf<Bitmap?>(null)
    val strokes = mutableStateListOf<StrokeData>()
    val texts = mutableStateListOf<TextItem>()
    var caption by mutableStateOf("")
}
