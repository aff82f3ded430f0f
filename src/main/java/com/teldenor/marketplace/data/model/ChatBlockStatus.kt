package com.teldenor.marketplace.data.model

/**
 * Flags describing the current relationship between two chat participants.
 *
 * - [blockedByMe]: I have blocked the other person.
 * - [blockedMe]: The other person has blocked me.
 */
data class ChatBlockStatus(
    val blockedByMe: Boolean = false,
    val blockedMe: Boolean = false
)
