/*
 * Hands a cobro's amount, product, title, delivery method and detail for one chat to
 * ChatRepository.
 */
package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.ChatRepository
import javax.inject.Inject

class SendCobroUseCase @Inject constructor(
    private val chatRepository: ChatRepository
) {
    /**
     * Arguments are passed on in the same order, with no range check on amount.
     */
    suspend operator fun invoke(
        chatId: String,
        userId: String,
        amount: Int,
        productId: String,
        title: String,
        deliveryMethod: String,
        detail: String
    ): Result<Unit> =
        chatRepository.sendCobro(chatId, userId, amount, productId, title, deliveryMethod, detail)
}
