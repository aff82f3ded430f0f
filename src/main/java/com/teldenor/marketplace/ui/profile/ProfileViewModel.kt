package com.teldenor.marketplace.ui.profile

import androidx.lifecycle.ViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.teldenor.marketplace.domain.usecase.ObserveChatsUseCase
import com.teldenor.marketplace.domain.usecase.ObserveFavoritesUseCase
import com.teldenor.marketplace.util.ChatReadPreferences
import com.teldenor.marketplace.util.OnboardingPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Pestaña Perfil: datos del usuario, accesos y cierre de sesión. */
@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
    private val observeFavoritesUseCase: ObserveFavoritesUseCase,
    private val observeChatsUseCase: ObserveChatsUseCase,
    private val chatReadPreferences: ChatReadPreferences,
    private val onboardingPreferences: OnboardingPreferences,
) : ViewModel() {

    fun signOut() = auth.signOut()
}
