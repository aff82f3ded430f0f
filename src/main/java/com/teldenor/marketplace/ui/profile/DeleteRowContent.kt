/*
 * Shows a danger-styled row whose tap sets the shared showDeleteDialog state to true, leaving the
 * dialog to whatever composable observes that state.
 */
package com.teldenor.marketplace.ui.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Row that opens the account-deletion confirmation dialog.
 */
class DeleteRowContent (
    private val showDeleteDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke()
    {
        // The click only ever sets the flag to true, so closing the dialog means resetting the
        // same state from outside.
        DangerRow(
            icon = Icons.Outlined.DeleteForever,
            title = "Eliminar cuenta",
            subtitle = "Borrá tu cuenta y tus datos de forma permanente",
            onClick = { showDeleteDialog.value = true },
        )
    }
}
