/*
 * Keeps the artisan's coupon list in a StateFlow and sends create, toggle and delete requests to
 * the order repository inside viewModelScope. After each successful change it calls load again, so
 * uiState is fetched fresh rather than edited in place. Result messages go to notice until
 * clearNotice resets it. If no user is signed in, artisanId is empty, so load and create do
 * nothing and uiState stays Loading.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Gestión de cupones del artesano.
 */
@HiltViewModel
class CouponsViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    auth: FirebaseAuth
) : ViewModel() {

    /**
     * Read once at construction, so a sign-in that happens later is not seen by this instance.
     */
    private val artisanId = auth.currentUser?.uid ?: ""

    private val _uiState = MutableStateFlow<CouponsUiState>(CouponsUiState.Loading)
    val uiState: StateFlow<CouponsUiState> = _uiState.asStateFlow()

    /**
     * Null means there is no pending message. A failure can also set null, because the exception
     * message may be absent.
     */
    private val _notice = MutableStateFlow<String?>(null)
    val notice: StateFlow<String?> = _notice.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    init { load() }

    fun load() {
        if (artisanId.isEmpty()) return
        viewModelScope.launch {
            _uiState.value = CouponsUiState.Ready(orderRepository.getMyCoupons(artisanId))
        }
    }

    fun create(
        code: String, type: String, value: Double,
        minTotal: Double, maxUses: Int, expiresInDays: Int
    ) {
        if (artisanId.isEmpty()) return
        val expiresAt = if (expiresInDays > 0)
            // The day count is multiplied in Long to avoid Int overflow; for example, 7 days adds
            // 604,800,000 ms. Zero or negative counts store 0L.
            System.currentTimeMillis() + expiresInDays * 24L * 60 * 60 * 1000 else 0L
        _isSaving.value = true
        viewModelScope.launch {
            orderRepository.createCoupon(
                artisanId, code.trim(), type, value,
                minTotal, maxUses, expiresAt
            ).onSuccess {
                _notice.value = "Cupón creado"
                load()
            }.onFailure { _notice.value = it.message }
            // Runs after either outcome, since the success and failure handlers finish before this
            // line.
            _isSaving.value = false
        }
    }

    /**
     * Unlike create, this does not check artisanId or set isSaving.
     */
    fun toggle(code: String) {
        viewModelScope.launch {
            orderRepository.toggleCoupon(code)
                .onSuccess { load() }
                .onFailure { _notice.value = it.message }
        }
    }

    fun delete(code: String) {
        viewModelScope.launch {
            orderRepository.deleteCoupon(code)
                .onSuccess { _notice.value = "Cupón eliminado"; load() }
                .onFailure { _notice.value = it.message }
        }
    }

    fun clearNotice() { _notice.value = null }
}
