/*
 * Renders and saves every page on the IO dispatcher, then passes the resulting images to the
 * caller's send callback.
 */
package com.teldenor.marketplace.ui.chat

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Edit all pages on the IO dispatcher, then send. */
internal suspend fun sendEditedPages(
    pages: SnapshotStateList<Page>, context: Context, w: Float, onSend: (List<EditedChatImage>) -> Unit,
) {
    val edited = withContext(Dispatchers.IO) { editPages(pages, context, w) }
    // Runs back in the caller's context, once all pages are done.
    onSend(edited)
}
