package com.teldenor.marketplace.ui.learn.tour

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Rect

/**
 * Estado del recorrido guiado: qué paso se muestra, sus coordenadas registradas y cómo avanza.
 */
class TourController {
    /**
     * Entries are never removed, so a key keeps its last registered rectangle across tours.
     */
    private val rects = mutableStateMapOf<String, Rect>()

    var steps by mutableStateOf<List<TourStep>>(emptyList())
        private set
    var index by mutableIntStateOf(0)
        private set
    var isRunning by mutableStateOf(false)
        private set

    /** Inicia un recorrido con los [steps]. Si ya hay uno corriendo, lo ignora. */
    fun start(steps: List<TourStep>) {
        // A running tour is never replaced. An empty list would leave isRunning true with no step
        // to show.
        if (isRunning || steps.isEmpty()) return
        this.steps = steps
        index = 0
        isRunning = true
    }

    /** Registra/actualiza el rectángulo de un objetivo. */
    fun setRect(key: String, rect: Rect) { rects[key] = rect }

    val currentStep: TourStep? get() = steps.getOrNull(index)
    /** Cantidad de pasos del recorrido en curso. */
    val size: Int get() = steps.size
    /**
     * Null for steps without a target, or when that key has not been registered yet.
     */
    val currentRect: Rect? get() = currentStep?.targetKey?.let { rects[it] }
    /**
     * With one step lastIndex is 0, so index 0 counts as last and next() finishes.
     */
    val isLast: Boolean get() = index >= steps.lastIndex

    /** Avanza al siguiente paso; en el último, cierra el recorrido. */
    fun next(onFinish: () -> Unit) {
        if (isLast) finish(onFinish) else index++
    }

    /** Saltea el resto del recorrido: lo cierra como si hubiera terminado. */
    fun skip(onFinish: () -> Unit) = finish(onFinish)

    fun finish(onFinish: () -> Unit) {
        // Makes finish idempotent, so onFinish runs once per tour.
        if (!isRunning) return
        isRunning = false
        index = 0
        onFinish()
    }
}
