package com.teldenor.marketplace.ui.components

import com.teldenor.marketplace.util.OnboardingPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lanza una celebración **una sola vez** por logro. Guarda los logros
 * ya festejados (para no repetirlos) y expone el evento pendiente para que
 * la pantalla correspondiente la muestre con el overlay.
 *
 * Uso desde un ViewModel:  celebrationManager.celebrateOnce(Celebrations....)
 */
@Singleton
class CelebrationManager @Inject constructor(
    private val prefs: OnboardingPreferences
) {
    private val _pending = MutableStateFlow<Celebration?>(null)
    val pending: StateFlow<Celebration?> = _pending.asStateFlow()

    private val celebrateMutex = Mutex()

    /** Dispara la celebración si nunca se festejó este logro. */
    suspend fun celebrateOnce(celebration: Celebration) {
        celebrateMutex.withLock {
            // While one is pending, this one is dropped without being marked, so a later call can
            // still show it.
            if (_pending.value != null) return                 // ya hay una en pantalla
            if (prefs.isCelebrated(celebration.id)) return     // ya se festejó antes
            // Marked before it is shown, so it never repeats even if it is never consumed.
            prefs.markCelebrated(celebration.id)
            _pending.value = celebration
        }
    }

    /** Detecta el hito mayor alcanzable con el total de ventas. */
    suspend fun checkSalesMilestone(totalSales: Int) {
        // Only the highest milestone reached is tried. For example, 60 sales tries 50 and never
        // 10. Below 10 sales, nothing happens.
        val target = Celebrations.SALES_MILESTONES
            .filter { it <= totalSales }
            .maxOrNull() ?: return
        Celebrations.salesMilestone(target)?.let { celebrateOnce(it) }
    }

    fun consume() { _pending.value = null }
}
