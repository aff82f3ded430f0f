package com.teldenor.marketplace.domain.usecase

import com.teldenor.marketplace.data.repository.LegalRepository
import javax.inject.Inject

class AcceptLegalUseCase @Inject constructor(
    private val legalRepository: LegalRepository
) {
    /** Registra la aceptación de un documento legal (términos, privacidad, vendedor) en su versión. */
    operator fun invoke(document: String, version: String) = legalRepository.accept(document, version)
}
