/*
 * Wraps SearchViewModel.clearSearch as a callback object that takes no arguments.
 */
package com.teldenor.marketplace.ui.search

internal class ClearSearchFromEmptyReference(private val viewModel: SearchViewModel) : Function0<Unit> {
    override operator fun invoke() {
        viewModel.clearSearch()
    }
}
