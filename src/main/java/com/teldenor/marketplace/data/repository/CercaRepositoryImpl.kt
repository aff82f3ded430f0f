package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.CercaBusiness
import com.teldenor.marketplace.data.model.CercaBusinessDetail
import com.teldenor.marketplace.data.model.CercaSearchResults
import com.teldenor.marketplace.data.source.remote.CercaApiDataSource
import javax.inject.Inject

/** Impl directa: delega cada llamada en CercaApiDataSource. */
class CercaRepositoryImpl @Inject constructor(
    private val dataSource: CercaApiDataSource,
) : CercaRepository {
    override suspend fun isEnabled(): Boolean = dataSource.isEnabled()

    /**
     * Null lat and lng are forwarded unchanged, and the data source's Result is returned
     * without mapping.
     */
    override suspend fun getBusinesses(lat: Double?, lng: Double?, rubro: String): Result<List<CercaBusiness>> =
        dataSource.getBusinesses(lat, lng, rubro)

    override suspend fun getBusinessDetail(rubro: String, slug: String): Result<CercaBusinessDetail> =
        dataSource.getBusinessDetail(rubro, slug)

    override suspend fun search(query: String): Result<CercaSearchResults> = dataSource.search(query)
}
