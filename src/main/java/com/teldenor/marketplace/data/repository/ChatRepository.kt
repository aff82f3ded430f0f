/*
 * Declares chat operations: Flow streams of a user's chats and a chat's messages, a get-or-create
 * call keyed on product, buyer and artisan, and suspend calls that post typed messages (cobro,
 * meeting, offer, location) or answer one by messageId. Most suspend calls report their outcome in
 * a Result.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Chat
import com.teldenor.marketplace.data.model.ChatBlockStatus
import com.teldenor.marketplace.data.model.ChatMessage
import kotlinx.coroutines.flow.Flow

interface ChatRepository {
    /**
     * Returns a Flow, so callers collect it to receive each chat list it emits.
     */
    fun observeChats(userId: String): Flow<List<Chat>>
    fun observeMessages(chatId: String): Flow<List<ChatMessage>>
    /**
     * Returns a bare Chat rather than a Result, so a failure is not reported as a value.
     */
    suspend fun getOrCreateChat(
        productId: String,
        productName: String,
        productImageUrl: String,
        buyerId: String,
        buyerName: String,
        artisanId: String,
        artisanName: String,
        artisanPhotoUrl: String
    ): Chat
    suspend fun sendCobro(
        chatId: String, userId: String, amount: Int, productId: String,
        title: String, deliveryMethod: String, detail: String
    ): Result<Unit>
    /**
     * Takes no amount, unlike sendCobro, and on success yields a Pair<String, Int>.
     */
    suspend fun payCobro(chatId: String, messageId: String, userId: String): Result<Pair<String, Int>>
    suspend fun sendMessage(chatId: String, message: ChatMessage): Result<Unit>
    /**
     * lat and lng are nullable here, while sendLocation requires both.
     */
    suspend fun sendMeeting(
        chatId: String, userId: String, place: String, lat: Double?,
        lng: Double?, whenText: String, note: String
    ): Result<Unit>
    /**
     * accept chooses between accepting and rejecting the message named by messageId.
     */
    suspend fun respondMeeting(chatId: String, messageId: String, userId: String, accept: Boolean): Result<Unit>
    suspend fun sendOffer(chatId: String, userId: String, amount: Int): Result<Unit>
    suspend fun respondOffer(chatId: String, messageId: String, userId: String, accept: Boolean): Result<Unit>
    suspend fun sendLocation(chatId: String, userId: String, lat: Double, lng: Double, label: String): Result<Unit>
    suspend fun getBlockStatus(chatId: String, userId: String): ChatBlockStatus
    suspend fun setBlocked(chatId: String, userId: String, blocked: Boolean): Result<Unit>
    suspend fun reportChatMessage(chatId: String, userId: String, messageId: String, reason: String, comment: String): Result<Unit>
    suspend fun reportChatUser(chatId: String, userId: String, reason: String, comment: String): Result<Unit>
    suspend fun hideChat(chatId: String, userId: String): Result<Unit>
    suspend fun markMessagesRead(chatId: String, userId: String): Result<Unit>
}
