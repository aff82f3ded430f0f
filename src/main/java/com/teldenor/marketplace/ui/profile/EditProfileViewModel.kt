/*
 * Backs a profile-editing screen for the signed-in user by combining three stores: the Firestore
 * "users" document, the payout record and the public artisan profile, the last two reached through
 * OrderRepository. The init block loads each store into its own StateFlows, which the UI observes.
 * Text edits only change those flows until save() writes all three stores. The photo, avatar and
 * pause changes are written at once. Each method that reaches a backend first reads the current
 * uid and returns silently when no user is signed in, and failures are reported through uiState
 * rather than thrown.
 */
package com.teldenor.marketplace.ui.profile

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.PayoutInfo
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EditProfileViewModel @Inject constructor(
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore,
    private val storage: FirebaseStorageDataSource,
    private val orderRepository: OrderRepository
) : ViewModel() {

    /**
     * Starts as Loading and becomes Idle only when loadProfile's read finishes, whether it
     * succeeds or fails; with no signed-in user loadProfile returns early, so the state stays
     * Loading.
     */
    private val _uiState = MutableStateFlow<EditProfileUiState>(EditProfileUiState.Loading)
    val uiState: StateFlow<EditProfileUiState> = _uiState.asStateFlow()

    private val _nombre = MutableStateFlow("")
    val nombre: StateFlow<String> = _nombre.asStateFlow()

    private val _ciudad = MutableStateFlow("")
    val ciudad: StateFlow<String> = _ciudad.asStateFlow()

    private val _bio = MutableStateFlow("")
    val bio: StateFlow<String> = _bio.asStateFlow()

    // Horario o detalles de atención (editable por el artesano). Opcional.
    private val _attentionHours = MutableStateFlow("")
    val attentionHours: StateFlow<String> = _attentionHours.asStateFlow()

    // Estado de pausa guardado en el perfil público del artesano.
    private val _paused = MutableStateFlow(false)
    val paused: StateFlow<Boolean> = _paused.asStateFlow()

    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email.asStateFlow()

    private val _tipo = MutableStateFlow("")
    val tipo: StateFlow<String> = _tipo.asStateFlow()

    private val _fotoUrl = MutableStateFlow("")
    val fotoUrl: StateFlow<String> = _fotoUrl.asStateFlow()

    private val _isUploadingPhoto = MutableStateFlow(false)
    val isUploadingPhoto: StateFlow<Boolean> = _isUploadingPhoto.asStateFlow()

    // ---- Cuenta de cobro -----------------------------------------------------
    private val _payoutMethod = MutableStateFlow("")
    val payoutMethod: StateFlow<String> = _payoutMethod.asStateFlow()
    private val _payoutQrUrl = MutableStateFlow("")
    val payoutQrUrl: StateFlow<String> = _payoutQrUrl.asStateFlow()
    private val _payoutPhone = MutableStateFlow("")
    val payoutPhone: StateFlow<String> = _payoutPhone.asStateFlow()
    private val _payoutHolder = MutableStateFlow("")
    val payoutHolder: StateFlow<String> = _payoutHolder.asStateFlow()
    private val _payoutNote = MutableStateFlow("")
    val payoutNote: StateFlow<String> = _payoutNote.asStateFlow()
    private val _isUploadingQr = MutableStateFlow(false)
    val isUploadingQr: StateFlow<Boolean> = _isUploadingQr.asStateFlow()

    /**
     * The three loads run independently, two in coroutines and one through Task listeners, so they
     * can finish in any order; a field the user edits before its load lands is overwritten by the
     * loaded value.
     */
    init {
        loadProfile()
        loadCobro()
        loadHours()
    }

    /**
     * Attention hours and the pause flag live in the artisan profile rather than the users
     * document, so loadProfile does not fill them.
     */
    private fun loadHours() {
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            val prof = orderRepository.getArtisanProfile(uid)
            _attentionHours.value = prof.attentionHours
            _paused.value = prof.paused
        }
    }

    /** Pausa o reactiva el perfil del artesano y lo guarda. */
    fun setPaused(value: Boolean) {
        val uid = auth.currentUser?.uid ?: return
        // The flow is updated before the write starts, so the UI reflects the toggle even while
        // the save is still running or if it fails.
        _paused.value = value
        viewModelScope.launch {
            // The whole profile is rewritten with the current photo, bio and hours, so any unsaved
            // bio or hours edits are persisted here too.
            orderRepository.saveArtisanProfile(
                uid, _fotoUrl.value, _bio.value.trim(), _attentionHours.value.trim(), value
            )
        }
    }

    fun onNombreChange(value: String) { _nombre.value = value }
    fun onCiudadChange(value: String) { _ciudad.value = value }
    fun onBioChange(value: String) {
        // Input longer than 280 characters is dropped, not truncated: pasting 300 characters
        // leaves the previous bio unchanged.
        if (value.length <= 280) _bio.value = value
    }
    fun onAttentionHoursChange(value: String) {
        // The same all-or-nothing cap applies here with a limit of 200 characters.
        if (value.length <= 200) _attentionHours.value = value
    }

    // ---- Cuenta de cobro -----------------------------------------------------

    fun setPayoutMethod(method: String) { _payoutMethod.value = method }

    fun onPayoutPhoneChange(value: String) {
        // The value is trimmed on every keystroke, so leading or trailing spaces never stay in the
        // field.
        _payoutPhone.value = value.trim()
    }

    fun onPayoutHolderChange(value: String) {
        // The cap is 120 characters, and over-long input is ignored the same way as the bio.
        if (value.length <= 120) _payoutHolder.value = value
    }

    fun onPayoutNoteChange(value: String) {
        // The cap is 300 characters, and over-long input is ignored the same way as the bio.
        if (value.length <= 300) _payoutNote.value = value
    }

    fun onPayoutQrPicked(uri: Uri) {
        val uid = auth.currentUser?.uid ?: return
        _isUploadingQr.value = true
        viewModelScope.launch {
            // The file name depends only on the uid, so every QR upload by the same user reuses
            // one name.
            storage.uploadImage(uri, "payout_qr_$uid.jpg")
                .onSuccess {
                    _payoutQrUrl.value = it
                    // A successful upload also switches the method to "qr"; both values stay in
                    // memory until save() writes the payout info.
                    _payoutMethod.value = "qr"
                }
                .onFailure {
                    _uiState.value = EditProfileUiState.Error("No se pudo subir el QR: ${it.message}")
                }
            // This runs after either outcome, so the upload indicator always clears.
            _isUploadingQr.value = false
        }
    }

    private fun loadCobro() {
        val uid = auth.currentUser?.uid ?: return
        viewModelScope.launch {
            // Payout data is loaded only here and written only in save().
            val p = orderRepository.getPayoutInfo(uid)
            _payoutMethod.value = p.method
            _payoutQrUrl.value = p.qrUrl
            _payoutPhone.value = p.phone
            _payoutHolder.value = p.holder
            _payoutNote.value = p.note
        }
    }

    fun onPhotoSelected(uri: Uri) {
        val uid = auth.currentUser?.uid ?: return
        _isUploadingPhoto.value = true
        viewModelScope.launch {
            // Unlike the QR code, the profile photo is persisted as soon as the upload succeeds.
            val result = storage.uploadImage(uri, "profile_$uid.jpg")
            result.onSuccess {
                // The users-document write merges only fotoUrl and is not awaited; a child
                // coroutine then copies the new URL into the artisan profile.
                _fotoUrl.value = it
                // Guardar foto en Firestore
                firestore.collection("users").document(uid)
                    .set(mapOf("fotoUrl" to it), com.google.firebase.firestore.SetOptions.merge())
                // Sincronizar también el perfil público del artesano
                launch {
                    orderRepository.saveArtisanProfile(
                        uid, it, _bio.value.trim(), _attentionHours.value.trim(), _paused.value
                    )
                }
            }
            result.onFailure {
                _uiState.value = EditProfileUiState.Error("No se pudo subir la foto: ${it.message}")
            }
            // This is cleared once the upload result is handled, while the child coroutine saving
            // the artisan profile may still be running.
            _isUploadingPhoto.value = false
        }
    }

    /** Usa la URL dada como foto de perfil. */
    fun selectAvatar(url: String) {
        val uid = auth.currentUser?.uid ?: return
        // This performs the same two writes as a successful photo upload, but without any upload
        // step.
        _fotoUrl.value = url
        firestore.collection("users").document(uid)
            .set(mapOf("fotoUrl" to url), com.google.firebase.firestore.SetOptions.merge())
        viewModelScope.launch {
            orderRepository.saveArtisanProfile(
                uid, url, _bio.value.trim(), _attentionHours.value.trim(), _paused.value
            )
        }
    }

    private fun loadProfile() {
        val uid = auth.currentUser?.uid ?: return
        // Missing fields fall back to an empty string, except tipo, which defaults to "Comprador",
        // and email, which falls back to the Auth account's email.
        firestore.collection("users").document(uid).get()
            .addOnSuccessListener { doc ->
                _nombre.value = doc.getString("nombre") ?: ""
                _ciudad.value = doc.getString("ciudad") ?: ""
                _bio.value = doc.getString("bio") ?: ""
                _email.value = doc.getString("email") ?: auth.currentUser?.email ?: ""
                _tipo.value = doc.getString("tipo") ?: "Comprador"
                _fotoUrl.value = doc.getString("fotoUrl") ?: ""
                _uiState.value = EditProfileUiState.Idle
            }
            .addOnFailureListener {
                // No bloquear la UI si el fetch falla, mostrar email de Auth como fallback
                _email.value = auth.currentUser?.email ?: ""
                _uiState.value = EditProfileUiState.Idle
            }
    }

    fun save() {
        val uid = auth.currentUser?.uid ?: return
        val nombre = _nombre.value.trim()

        // The name is checked after trimming, so "   " is rejected while "  Ana " is saved as
        // "Ana".
        if (nombre.isBlank()) {
            _uiState.value = EditProfileUiState.Error("El nombre no puede estar vacío")
            return
        }

        // Optimistic UI: mostrar éxito de inmediato y sincronizar en segundo plano.
        firestore.collection("users").document(uid).set(
            mapOf(
                "nombre" to nombre,
                "ciudad" to _ciudad.value.trim(),
                "bio" to _bio.value.trim(),
                "fotoUrl" to _fotoUrl.value
            ),
            com.google.firebase.firestore.SetOptions.merge()
        )
        // Cuenta de cobro
        viewModelScope.launch {
            orderRepository.savePayoutInfo(
                uid,
                PayoutInfo(
                    method = _payoutMethod.value,
                    qrUrl = _payoutQrUrl.value,
                    phone = _payoutPhone.value.trim(),
                    holder = _payoutHolder.value.trim(),
                    note = _payoutNote.value.trim()
                )
            )
        }
        // Mantener sincronizado el perfil público del artesano
        viewModelScope.launch {
            orderRepository.saveArtisanProfile(
                uid, _fotoUrl.value, _bio.value.trim(), _attentionHours.value.trim(), _paused.value
            )
        }
        // Success is set immediately, before any write finishes, and write failures are not
        // reported back.
        _uiState.value = EditProfileUiState.Success
    }

    /**
     * Returns the state to Idle, for example after the UI has handled a Success or Error.
     */
    fun resetState() { _uiState.value = EditProfileUiState.Idle }
}
