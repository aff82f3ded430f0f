/*
 * Relays the manager's pending celebration and its consume call to the UI layer.
 */
package com.teldenor.marketplace.ui.components

import androidx.lifecycle.ViewModel
import javax.inject.Inject

class CelebrationViewModel @Inject constructor(
    private val manager: CelebrationManager
) : ViewModel() {
    val pending = manager.pending
    fun consume() = manager.consume()
}
