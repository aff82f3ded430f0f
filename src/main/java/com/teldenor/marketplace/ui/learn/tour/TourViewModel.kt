package com.teldenor.marketplace.ui.learn.tour

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.util.OnboardingPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Acceso al estado "recorrido ya visto" y bus de arranque dirigido.
 * Las pantallas consultan [isSeen] / marcan [markSeen] / piden [replay]; quien monta
 * el overlay observa [pending] para arrancar el recorrido pedido.
 */
class TourViewModel @Inject constructor(
    private val prefs: OnboardingPreferences,
    private val signals: TourSignals,
) : ViewModel() {

    /** Próximo recorrido solicitado. */
    val pending: StateFlow<String?> = signals.pending

    suspend fun isSeen(tourId: String): Boolean = prefs.isTourSeen(tourId)

    /**
     * Fire-and-forget. The write is cancelled if the ViewModel is cleared before it finishes.
     */
    fun markSeen(tourId: String) { viewModelScope.launch { prefs.markTourSeen(tourId) } }

    /**
     * Vuelve a ver un tour desde dentro de la app: lo limpia de "ya vistos" y pide que se arranque.
     */
    fun replay(tourId: String) {
        // The reset runs before the request, so the tour is already unmarked when the request is
        // observed.
        viewModelScope.launch {
            prefs.resetTour(tourId)
            // TourSignals is a singleton, so every observer of pending sees this request.
            signals.request(tourId)
        }
    }

    /** Consume el aviso pendiente (ya se arrancó el recorrido). */
    fun consumePending() = signals.consume()
}
