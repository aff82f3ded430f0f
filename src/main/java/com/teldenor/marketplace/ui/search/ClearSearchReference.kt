/*
 * Adapts SearchViewModel.clearSearch into a function object that takes no arguments and returns
 * Unit.
 */
package com.teldenor.marketplace.ui.search

internal class ClearSearchReference(private val viewModel: SearchViewModel) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.clearSearch()
    }
}
