/*
 * Keeps one checkout draft app-wide in a state flow that collectors can only read; set replaces
 * the whole draft and clear resets it to a default CheckoutDraft.
 */
package com.teldenor.marketplace.ui.checkout

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the current checkout draft as an app-wide singleton.
 */
@Singleton
class CheckoutDraftStore @Inject constructor() {
    private val _draft = MutableStateFlow(CheckoutDraft())
    val draft: StateFlow<CheckoutDraft> = _draft.asStateFlow()

    fun set(draft: CheckoutDraft) {
        _draft.value = draft
    }

    fun clear() {
        _draft.value = CheckoutDraft()
    }
}
