/*
 * Proposes a meeting in a chat, with place, optional coordinates, time text and a note, via
 * ChatRepository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class SendMeetingUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * lat and lng are nullable and go to the repository as they are.
     */
    suspend operator fun invoke(
        chatId: String,
        userId: String,
        place: String,
        lat: Double?,
        lng: Double?,
        whenText: String,
        note: String
    ): Result<Unit> =
        chatRepository.sendMeeting(chatId, userId, place, lat, lng, whenText, note)
}
