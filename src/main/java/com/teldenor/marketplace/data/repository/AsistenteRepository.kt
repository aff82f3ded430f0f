/*
 * Contract for sending a chat message along with prior history, and for fetching gerente findings;
 * each returns a Result.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.AsistenteMessage
import com.teldenor.marketplace.data.model.GerenteFinding

interface AsistenteRepository {
    suspend fun chat(message: String, history: List<AsistenteMessage>): Result<AsistenteMessage>
    suspend fun gerente(): Result<List<GerenteFinding>>
}
