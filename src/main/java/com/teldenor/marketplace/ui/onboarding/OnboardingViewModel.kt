package com.teldenor.marketplace.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.util.OnboardingPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Primer arranque: si el onboarding ya se completó, y marcarlo al terminarlo u omitirlo. */
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val prefs: OnboardingPreferences
) : ViewModel() {

    // Se lee una sola vez al arrancar (null = aún leyendo), así terminar el onboarding no cambia
    // el destino inicial de la navegación ya armada.
    private val completed = MutableStateFlow<Boolean?>(null)

    init {
        viewModelScope.launch { completed.value = prefs.isCompleted() }
    }

    fun isCompleted(): StateFlow<Boolean?> = completed.asStateFlow()

    // Se navega enseguida y el ViewModel se limpia: la marca se guarda aunque su scope se cancele.
    fun complete() {
        viewModelScope.launch(NonCancellable) { prefs.setCompleted(true) }
    }

    /** Omitir también cuenta como visto: no se vuelve a mostrar. */
    fun skip() = complete()
}
