/*
 * Shows the live-delivery section by calling SectionTitleText with its heading, then a DetailCard
 * filled by LiveDeliveryCardContent, which gets both flags and both callbacks unchanged.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LiveDeliveryItem(
    private val sharingLive: Boolean,
    private val onStopLive: () -> Unit,
    private val onStartLive: () -> Unit,
    private val arrivedLive: Boolean,
) {
    @Composable
    fun invoke(
        item: LazyItemScope,
    ) {
        SectionTitleText("Entrega en vivo")
        DetailCard {
            // A new content instance is built on each composition, so it always reflects the
            // current flags; the card's receiver is passed on as its column scope.
            LiveDeliveryCardContent(sharingLive, onStopLive, onStartLive, arrivedLive).invoke(this)
        }
    }
}
