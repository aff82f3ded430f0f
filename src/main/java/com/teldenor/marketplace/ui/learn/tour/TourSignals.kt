package com.teldenor.marketplace.ui.learn.tour

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Bus global de mini-recorridos. Permite disparar —en cualquier momento— un recorrido guiado
 * sin tener que llamarlo desde cada pantalla.
 *
 * Funciona por **pull**: el emisor invoca [request]; quien monta el overlay observa
 * [pending], consume el aviso y arranca el recorrido.
 */
@Singleton
class TourSignals @Inject constructor() {
    /**
     * Holds only the latest request. A second request before consume replaces the first.
     */
    private val _pending = MutableStateFlow<String?>(null)
    val pending: StateFlow<String?> = _pending.asStateFlow()

    /** Pide arrancar el recorrido [tourId]. */
    fun request(tourId: String) {
        // StateFlow skips equal values, so requesting the same id while it is still pending emits
        // nothing new.
        _pending.value = tourId
    }

    /** Marca el aviso como consumido (el overlay ya lo recibió). */
    fun consume() {
        // Without clearing, any new collector would receive the same id and start the tour again.
        _pending.value = null
    }
}
