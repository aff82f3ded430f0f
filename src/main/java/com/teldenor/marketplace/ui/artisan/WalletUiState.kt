/*
 * Models wallet loading as Loading, Ready with the loaded Wallet, or Error with a message.
 */
package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Wallet

sealed class WalletUiState {
    object Loading : WalletUiState()
    data class Ready(val wallet: Wallet) : WalletUiState()
    data class Error(val message: String) : WalletUiState()
}
