/*
 * Forwards a chosen sort label string to SearchViewModel.onSortSelected as a callback that takes
 * one argument.
 */
package com.teldenor.marketplace.ui.search

internal class SortSelectedReference(private val viewModel: SearchViewModel) : Function1<String, Unit> {
    override operator fun invoke(label: String) {
        viewModel.onSortSelected(label)
    }
}
