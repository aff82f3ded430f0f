/*
 * Business detail screen states: Loading, then Success with the detail or Error with a message.
 */
package com.teldenor.marketplace.ui.cerca

import com.teldenor.marketplace.data.model.CercaBusinessDetail

sealed class CercaBusinessUiState {
    object Loading : CercaBusinessUiState()
    data class Success(val detail: CercaBusinessDetail) : CercaBusinessUiState()
    data class Error(val message: String) : CercaBusinessUiState()
}
