/*
 * Returns a callback that stores the given image URL in zoomImageUrl. It is remembered with no
 * keys, so one lambda is kept for this composition slot.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ZoomImageAction(zoomImageUrl: MutableState<String?>): (String) -> Unit = remember {
    { zoomImageUrl.value = it }
}
