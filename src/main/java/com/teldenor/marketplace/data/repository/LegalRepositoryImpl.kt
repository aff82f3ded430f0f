/*
 * Implements LegalRepository by passing each acceptance straight to LegalApiDataSource.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.source.remote.LegalApiDataSource
import javax.inject.Inject

/** Impl real: delega en LegalApiDataSource.accept. */
class LegalRepositoryImpl @Inject constructor(
    private val dataSource: LegalApiDataSource,
) : LegalRepository {
    /**
     * Non-suspending, so callers can record an acceptance outside a coroutine.
     */
    override fun accept(document: String, version: String) = dataSource.accept(document, version)
}
