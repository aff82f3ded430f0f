package com.teldenor.marketplace.ui.chat

import androidx.compose.runtime.Composer
import com.teldenor.marketplace.data.model.ChatMessage

/**
 * Captures one message's values and forwards them unchanged to chatScreenLambda61.
 */
class ChatScreenLambda61 (
    private val message: ChatMessage,
    private val first: Boolean,
    private val second: Boolean,
    private val callback0: (ChatOfferInfo) -> Unit,
    private val callback1: () -> Unit,
    private val content: (String, Composer, Int) -> Unit,
    private val index: Int
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Constructor values keep their declared order; the received Composer and Int go last.
        chatScreenLambda61(
            message,
            first,
            second,
            callback0,
            callback1,
            content,
            index,
            p1,
            p2,
        )
    }
}
