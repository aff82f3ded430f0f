/*
 * Pairs one business with its catalog, grouped into named sections.
 */
package com.teldenor.marketplace.data.model

data class CercaBusinessDetail(
    val business: CercaBusiness,
    val sections: List<CercaSection>
)
