package com.teldenor.marketplace.ui.learn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.util.OnboardingPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel de los tips contextuales.
 *
 * Expone los ids descartados (null hasta la primera lectura) y delega la persistencia
 * en [OnboardingPreferences].
 */
class ContextualTipViewModel @Inject constructor(
    private val prefs: OnboardingPreferences,
) : ViewModel() {

    /**
     * Null means not yet read, unlike an empty set; collection stops 5 s after the last
     * subscriber.
     */
    val dismissed: StateFlow<Set<String>?> = prefs.dismissedTipsFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun dismiss(id: String) {
        // Runs in viewModelScope, so clearing the ViewModel cancels a pending write.
        viewModelScope.launch { prefs.dismissTip(id) }
    }
}
