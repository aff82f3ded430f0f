/*
 * Holds the state for a seller identity-verification screen: a sanitized ID number, a picked
 * photo, a status string, a submitting flag and an error message, each exposed as a read-only
 * StateFlow. On creation it loads the signed-in user's status from the repository. Submitting
 * uploads the photo to storage, then sends the returned URL and the ID to the repository, setting
 * the status to "pending" on success.
 */
package com.teldenor.marketplace.ui.profile

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SellerVerificationViewModel @Inject constructor(
    private val auth: FirebaseAuth,
    private val storage: FirebaseStorageDataSource,
    private val orderRepository: OrderRepository
) : ViewModel() {

    /**
     * Stays "none" until init loads the stored status, and stays so if no user is signed in.
     */
    private val _status = MutableStateFlow("none")
    val status: StateFlow<String> = _status.asStateFlow()

    private val _ciNumber = MutableStateFlow("")
    val ciNumber: StateFlow<String> = _ciNumber.asStateFlow()

    private val _photoUri = MutableStateFlow<Uri?>(null)
    val photoUri: StateFlow<Uri?> = _photoUri.asStateFlow()

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init {
        auth.currentUser?.uid?.let { uid ->
            viewModelScope.launch {
                _status.value = orderRepository.getVerificationStatus(uid)
            }
        }
    }

    /**
     * Example: "ab-12 3.4" becomes "AB-1234", since the space and dot are dropped after
     * uppercasing.
     */
    fun onCiChange(value: String) {
        // Solo alfanuméricos y guion, como máximo 20 caracteres.
        _ciNumber.value = value.uppercase()
            .filter { it.isLetterOrDigit() || it == '-' }
            .take(20)
    }

    fun onPhotoPicked(uri: Uri) { _photoUri.value = uri }

    fun clearError() { _error.value = null }

    /**
     * Hyphens don't count toward the five, so "AB-12" has four and fails.
     */
    fun canSubmit(): Boolean =
        _ciNumber.value.count { it.isLetterOrDigit() } >= 5 &&
        _photoUri.value != null &&
        _status.value != "pending" &&
        !_isSubmitting.value

    fun submit() {
        // Returns without setting an error when there is no user or no photo.
        val uid = auth.currentUser?.uid ?: return
        val localUri = _photoUri.value ?: return
        if (!canSubmit()) return

        // Set before launching, so a second tap sees canSubmit false and returns.
        _isSubmitting.value = true
        _error.value = null

        viewModelScope.launch {
            val upload = storage.uploadImage(localUri, "ci_$uid.jpg")
            // On upload failure the error is shown, the flag is cleared and the repository call is
            // skipped.
            val photoUrl = upload.getOrElse {
                _error.value = "No se pudo subir la foto: ${it.message}"
                _isSubmitting.value = false
                return@launch
            }
            orderRepository.submitVerification(uid, photoUrl, _ciNumber.value.trim())
                .onSuccess { _status.value = "pending" }
                .onFailure { _error.value = it.message ?: "No se pudo enviar la verificación" }
            // Runs after either repository outcome, allowing another attempt.
            _isSubmitting.value = false
        }
    }
}
