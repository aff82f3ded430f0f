/*
 * Wraps the navigation callback as a no-argument action that opens the first product's detail,
 * using pair[0].
 */
package com.teldenor.marketplace.ui.search

import com.teldenor.marketplace.data.model.Product

internal class OpenFirstPairDetailAction(
    private val onNavigateToProductDetail: (String) -> Unit,
    private val pair: List<Product>,
) : () -> Unit {
    override fun invoke() = onNavigateToProductDetail(pair[0].id)
}
