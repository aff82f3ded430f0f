/*
 * Tracks whether the signed-in user is a verified seller and whether the verified-seller tutorial
 * should show, and exposes both as read-only state flows. Construction runs refresh, which reads
 * the verification status and then the tutorial-seen preference in a coroutine.
 * dismissVerifiedTutorial hides the tutorial and records it as seen, so later refreshes keep it
 * hidden.
 */
package com.teldenor.marketplace.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.util.OnboardingPreferences
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MainNavViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    private val onboardingPreferences: OnboardingPreferences,
    private val auth: FirebaseAuth
) : ViewModel() {

    private val _isVerifiedSeller = MutableStateFlow(false)
    val isVerifiedSeller: StateFlow<Boolean> = _isVerifiedSeller.asStateFlow()

    private val _showVerifiedTutorial = MutableStateFlow(false)
    val showVerifiedTutorial: StateFlow<Boolean> = _showVerifiedTutorial.asStateFlow()

    init {
        refresh()
    }

    // Shows the verified-seller tutorial once, the first time a verified seller is seen.
    fun refresh() {
        // With no signed-in user nothing is fetched, and both flows keep their current values.
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            val status = orderRepository.getVerificationStatus(uid)
            // Only the exact status "verified" counts, and any other value sets the flag false.
            val isVerified = status == "verified"
            _isVerifiedSeller.value = isVerified

            if (isVerified) {
                val seen = onboardingPreferences.isVerifiedTutorialSeen()
                if (!seen) {
                    _showVerifiedTutorial.value = true
                }
            }
        }
    }

    fun dismissVerifiedTutorial() {
        // Cleared before the preference write, so the tutorial hides at once even while saving is
        // still running.
        _showVerifiedTutorial.value = false
        viewModelScope.launch {
            onboardingPreferences.setVerifiedTutorialSeen()
        }
    }
}
