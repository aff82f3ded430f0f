/*
 * Returns the observeCart stream from CartRepository directly, so collectors receive each emitted
 * cart list without mapping or filtering.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.model.CartItem
import com.teldenor.marketplace.data.repository.CartRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveCartUseCase @Inject constructor(
    private val repo: CartRepository
) {
    operator fun invoke(): Flow<List<CartItem>> = repo.observeCart()
}
