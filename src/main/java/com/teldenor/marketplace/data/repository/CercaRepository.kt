/*
 * Declares suspending operations for businesses: an enabled check, a listing by rubro with
 * optional coordinates, a text search, and a detail lookup by rubro and slug.
 */
package com.teldenor.marketplace.data.repository

import com.teldenor.marketplace.data.model.CercaBusiness
import com.teldenor.marketplace.data.model.CercaBusinessDetail
import com.teldenor.marketplace.data.model.CercaSearchResults

interface CercaRepository {
    suspend fun isEnabled(): Boolean
    suspend fun getBusinesses(lat: Double?, lng: Double?, rubro: String): Result<List<CercaBusiness>>
    suspend fun search(query: String): Result<CercaSearchResults>
    suspend fun getBusinessDetail(rubro: String, slug: String): Result<CercaBusinessDetail>
}
