/*
 * Implements AsistenteRepository by passing every call unchanged to the injected
 * AsistenteApiDataSource, so results and failures come straight from that source.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.AsistenteMessage
import com.teldenor.marketplace.data.model.GerenteFinding
import com.teldenor.marketplace.data.source.remote.AsistenteApiDataSource
import javax.inject.Inject

class AsistenteRepositoryImpl @Inject constructor(
    private val dataSource: AsistenteApiDataSource
) : AsistenteRepository {

    /**
     * Nothing is checked here; an empty history is passed through as it is.
     */
    override suspend fun chat(
        message: String,
        history: List<AsistenteMessage>
    ): Result<AsistenteMessage> = dataSource.chat(message, history)

    override suspend fun gerente(): Result<List<GerenteFinding>> = dataSource.gerente()
}
