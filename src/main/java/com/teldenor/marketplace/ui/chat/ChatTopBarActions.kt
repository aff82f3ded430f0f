/*
 * Adds an overflow menu to a chat top bar, and all its open and close state lives in the
 * caller-owned menuOpen flag. Both items clear that flag before acting. One item flips the block
 * state on the view model, and the other only raises the caller's showReportDialog flag.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
internal fun RowScope.ChatTopBarActions(
    menuOpen: MutableState<Boolean>,
    viewModel: ChatViewModel,
    uiState: State<ChatUiState>,
    showReportDialog: MutableState<Boolean>,
) {
    IconButton(onClick = { menuOpen.value = true }) { Icon(Icons.Default.MoreVert, "Más") }
    DropdownMenu(menuOpen.value, { menuOpen.value = false }) {
        // The label and the action both read blockedByMe, so the item toggles the state. When
        // blockedByMe is true, the item shows "Desbloquear usuario" and calls setBlocked(false).
        DropdownMenuItem(text = { Text(if (uiState.value.blockedByMe) "Desbloquear usuario" else "Bloquear usuario") }, onClick = {
            menuOpen.value = false
            viewModel.setBlocked(!uiState.value.blockedByMe)
        })
        // This item only sets showReportDialog, and no dialog is drawn in this function.
        DropdownMenuItem(text = { Text("Reportar usuario") }, onClick = {
            menuOpen.value = false
            showReportDialog.value = true
        })
    }
}
