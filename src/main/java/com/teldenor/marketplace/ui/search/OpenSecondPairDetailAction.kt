/*
 * Opens the second product's detail via pair[1], so the list must hold at least two products.
 */
package com.teldenor.marketplace.ui.search

import com.teldenor.marketplace.data.model.Product

internal class OpenSecondPairDetailAction(
    private val onNavigateToProductDetail: (String) -> Unit,
    private val pair: List<Product>,
) : () -> Unit {
    override fun invoke() = onNavigateToProductDetail(pair[1].id)
}
