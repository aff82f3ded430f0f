/*
 * Sends an authenticated DELETE to the account endpoint on the IO dispatcher and reports the
 * outcome as a Result.
 */
package com.teldenor.marketplace.data.source.remote

import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Cuenta del usuario en el backend (DELETE /api/account borra sus datos). */
class AccountApiDataSource @Inject constructor() {

    private val baseUrl = "https://marketplace.example/api/account"

    suspend fun deleteAccount(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val conn = (URL(baseUrl).openConnection() as HttpURLConnection).apply {
                requestMethod = "DELETE"
                setRequestProperty("Accept", "application/json")
                connectTimeout = 10_000
                readTimeout = 10_000
                AuthToken.attach(this)
            }
            try {
                // Any status from 200 through 204 counts as success, for example 204 with no body.
                // Any other status, such as 401, gives a failure that names the code.
                if (conn.responseCode in 200..204) Result.success(Unit)
                else Result.failure(Exception("Error ${conn.responseCode}"))
            } finally {
                conn.disconnect()
            }
        } catch (_: Exception) {
            // Connection and I/O errors, including those thrown while reading the response code,
            // become one generic message after the inner finally disconnects.
            Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
        }
    }
}
