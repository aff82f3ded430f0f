/*
 * Returns the order repository's price agreements for a user, a map from string keys to integers,
 * unchanged.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.OrderRepository
import javax.inject.Inject

class GetPriceAgreementsUseCase @Inject constructor(
    private val orderRepository: OrderRepository
) {
    suspend operator fun invoke(userId: String): Map<String, Int> = orderRepository.getPriceAgreements(userId)
}
