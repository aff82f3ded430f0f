/*
 * Sends a user's map point, given as latitude, longitude and a label, into a chat through
 * ChatRepository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class SendLocationUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * Coordinates are passed on unchecked.
     */
    suspend operator fun invoke(
        chatId: String,
        userId: String,
        lat: Double,
        lng: Double,
        label: String
    ): Result<Unit> = chatRepository.sendLocation(chatId, userId, lat, lng, label)
}
