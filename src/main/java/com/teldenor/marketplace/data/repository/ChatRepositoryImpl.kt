/*
 * Exposes chat operations by forwarding each ChatRepository call to the injected
 * ChatApiDataSource, with no caching or mapping of its own. Chat and message Flows come straight
 * from the data source, so when and on which thread they emit is decided there. Only
 * getOrCreateChat switches dispatcher, to Dispatchers.IO; every other suspend call runs in the
 * caller's context. Result values and exceptions from the data source pass through unchanged.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.Chat
import com.teldenor.marketplace.data.model.ChatBlockStatus
import com.teldenor.marketplace.data.model.ChatMessage
import com.teldenor.marketplace.data.source.remote.ChatApiDataSource
import com.teldenor.marketplace.data.source.remote.getOrCreateChatBody
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Implementación del [ChatRepository] que delega cada operación en
 * [ChatApiDataSource].
 */
class ChatRepositoryImpl @Inject constructor(
    private val dataSource: ChatApiDataSource,
) : ChatRepository {

    /**
     * The Flow is returned as is, so each collector sees exactly what the data source emits for
     * this userId.
     */
    override fun observeChats(userId: String): Flow<List<Chat>> =
        dataSource.observeChatsForUser(userId)

    /**
     * Arguments are passed by position and most are Strings, so reordering parameters here or in
     * the data source still compiles but swaps values such as buyerId and artisanId. The data
     * source's getOrCreateChatBody takes buyerId first; any failure there gives the locally built
     * chat instead of throwing into the chat screen's coroutine. It blocks, so it runs on IO.
     */
    override suspend fun getOrCreateChat(
        productId: String,
        productName: String,
        productImageUrl: String,
        buyerId: String,
        buyerName: String,
        artisanId: String,
        artisanName: String,
        artisanPhotoUrl: String,
    ): Chat = withContext(Dispatchers.IO) {
        // withContext returns this call's value as the Chat, and execution resumes on the caller's
        // dispatcher only after it completes.
        dataSource.getOrCreateChatBody(
            buyerId, productId, productName, productImageUrl,
            buyerName, artisanId, artisanName, artisanPhotoUrl,
        )
    }

    /**
     * Not wrapped in withContext, so any thread switch for message updates is left to the data
     * source.
     */
    override fun observeMessages(chatId: String): Flow<List<ChatMessage>> =
        dataSource.observeMessages(chatId)

    /**
     * Runs in the caller's context, unlike getOrCreateChat, so it depends on the data source not
     * blocking.
     */
    override suspend fun sendMessage(chatId: String, message: ChatMessage): Result<Unit> =
        dataSource.sendMessage(chatId, message)

    override suspend fun markMessagesRead(chatId: String, userId: String): Result<Unit> =
        dataSource.markMessagesRead(chatId, userId)

    override suspend fun hideChat(chatId: String, userId: String): Result<Unit> =
        dataSource.hideChat(chatId, userId)

    /**
     * Returns ChatBlockStatus directly rather than a Result, so a data-source failure reaches the
     * caller however the data source raises it.
     */
    override suspend fun getBlockStatus(chatId: String, userId: String): ChatBlockStatus =
        dataSource.getBlockStatus(chatId, userId)

    override suspend fun setBlocked(chatId: String, userId: String, blocked: Boolean): Result<Unit> =
        dataSource.setBlocked(chatId, userId, blocked)

    override suspend fun reportChatUser(
        chatId: String, userId: String, reason: String, comment: String,
    ): Result<Unit> =
        dataSource.reportChatUser(chatId, userId, reason, comment)

    /**
     * userId comes before messageId here, while respondOffer and respondMeeting take messageId
     * first; both are Strings, so swapping them still compiles.
     */
    override suspend fun reportChatMessage(
        chatId: String, userId: String, messageId: String, reason: String, comment: String,
    ): Result<Unit> =
        dataSource.reportChatMessage(chatId, userId, messageId, reason, comment)

    /**
     * The Int amount is not checked here, so zero or a negative value reaches the data source
     * unchanged.
     */
    override suspend fun sendOffer(chatId: String, userId: String, amount: Int): Result<Unit> =
        dataSource.sendOffer(chatId, userId, amount)

    override suspend fun respondOffer(
        chatId: String,
        messageId: String,
        userId: String,
        accept: Boolean,
    ): Result<Unit> = dataSource.respondOffer(chatId, messageId, userId, accept)

    override suspend fun sendCobro(
        chatId: String,
        userId: String,
        amount: Int,
        productId: String,
        title: String,
        deliveryMethod: String,
        detail: String,
    ): Result<Unit> =
        dataSource.sendCobro(chatId, userId, amount, productId, title, deliveryMethod, detail)

    /**
     * The Pair<String, Int> is passed through unchanged; nothing in this class reads its parts.
     */
    override suspend fun payCobro(
        chatId: String,
        messageId: String,
        userId: String,
    ): Result<Pair<String, Int>> =
        dataSource.payCobro(chatId, messageId, userId)

    /**
     * lat and lng are nullable here and forwarded as null when absent, while sendLocation requires
     * both coordinates.
     */
    override suspend fun sendMeeting(
        chatId: String,
        userId: String,
        place: String,
        lat: Double?,
        lng: Double?,
        whenText: String,
        note: String,
    ): Result<Unit> =
        dataSource.sendMeeting(chatId, userId, place, lat, lng, whenText, note)

    /**
     * Same parameter order as respondOffer: chatId, messageId, userId, accept.
     */
    override suspend fun respondMeeting(
        chatId: String,
        messageId: String,
        userId: String,
        accept: Boolean,
    ): Result<Unit> = dataSource.respondMeeting(chatId, messageId, userId, accept)

    override suspend fun sendLocation(
        chatId: String,
        userId: String,
        lat: Double,
        lng: Double,
        label: String,
    ): Result<Unit> = dataSource.sendLocation(chatId, userId, lat, lng, label)
}
