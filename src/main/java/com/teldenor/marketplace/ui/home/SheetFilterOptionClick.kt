/*
 * A zero-argument click handler that passes its fixed option string to onSelect.
 */
package com.teldenor.marketplace.ui.home

class SheetFilterOptionClick (
    private val onSelect: (option: String) -> Unit,
    private val option: String
) : Function0<Unit> {
    override operator fun invoke() {
        onSelect(option);
    }
}
