/*
 * Starts or stops delivery tracking for an order with a PUT and an empty JSON body, succeeding
 * only on status 200; any exception becomes a fixed connection-error message.
 */
package com.teldenor.marketplace.data.source.remote

internal suspend fun OrderApiDataSource.setDeliveryTrackingActiveBlock(
    start: Boolean,
    orderId: String
): Result<Unit> = try {
    val action = if (start) "start" else "stop"
    val conn = openConn("$baseUrl/orders/$orderId/tracking/$action", "PUT")
    conn.outputStream.use { it.write("{}".toByteArray()) }
    val code = conn.responseCode
    if (code == 200) Result.success(Unit) else Result.failure(Exception(errorMessage(conn, code)))
} catch (e: Exception) {
    Result.failure(Exception("No se pudo conectar. Verificá tu conexión."))
}
