package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composer
import com.teldenor.marketplace.data.model.ChatMessage

/**
 * Captures one message's values and forwards them unchanged to offerBubbleContent.
 */
class OfferBubbleContent (
    private val message: ChatMessage,
    private val canRespond: Boolean,
    private val processing: Boolean,
    private val onRespond: (ChatOfferInfo) -> Unit,
    private val onBuy: () -> Unit,
    private val text: (String, Composer, Int) -> Unit,
    private val index: Int
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Constructor values keep their declared order; the received Composer and Int go last.
        offerBubbleContent(
            message,
            canRespond,
            processing,
            onRespond,
            onBuy,
            text,
            index,
            composer,
            changed,
        )
    }
}
