/*
 * Drives the payment screen for one order whose id and total come from navigation arguments. On
 * creation it fetches payment info once and fills in the QR URL and payee, ending the QR loading
 * state. submitProof first uploads the photo and only on success sends the resulting URL to the
 * repository. A failure at either stage ends submission with an error message. Every change
 * replaces the single state flow with a modified copy.
 */
package com.teldenor.marketplace.ui.checkout

import android.net.Uri

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
    private val storageDataSource: FirebaseStorageDataSource,
) : ViewModel() {

    /**
     * Throws IllegalStateException when the orderId argument is absent, so this view model cannot
     * be built without one.
     */
    val orderId: String = checkNotNull(savedStateHandle["orderId"])
    /**
     * A missing totalBs argument falls back to 0.
     */
    val totalBs: Int = savedStateHandle["totalBs"] ?: 0
    // Short uppercase code built from the first characters of the order id.
    val orderCode: String = orderId.take(8).uppercase()

    private val _uiState = MutableStateFlow(PaymentUiState())
    val uiState: StateFlow<PaymentUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val info = orderRepository.getPaymentInfo()
            _uiState.value = _uiState.value.copy(
                qrUrl = info.qrUrl,
                payee = info.payee,
                isLoadingQr = false,
            )
        }
    }

    /** Uploads the proof photo and submits its URL for the order. */
    fun submitProof(uri: Uri) {
        // Set before launching, so the screen shows progress and drops any earlier error at once.
        _uiState.value = _uiState.value.copy(isSubmitting = true, error = null)
        viewModelScope.launch {
            // The file name comes from the order id, so order abc uploads as comprobante_abc.jpg.
            storageDataSource.uploadImage(uri, "comprobante_$orderId.jpg").fold(
                onSuccess = { proofUrl ->
                    orderRepository.submitPaymentProof(orderId, proofUrl).fold(
                        onSuccess = { _uiState.value = _uiState.value.copy(isSubmitting = false, submitted = true) },
                        onFailure = { e ->
                            _uiState.value = _uiState.value.copy(
                                isSubmitting = false,
                                error = e.message ?: "No se pudo enviar el comprobante",
                            )
                        }
                    )
                },
                onFailure = { e ->
                    _uiState.value = _uiState.value.copy(
                        isSubmitting = false,
                        error = "No se pudo subir la foto: ${e.message ?: "error"}",
                    )
                }
            )
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
}
