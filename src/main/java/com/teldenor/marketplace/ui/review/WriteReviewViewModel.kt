/*
 * Collects a rating and comment for the product whose id comes from saved navigation state, then
 * submits them as a review and exposes progress as a state flow. The screen feeds edits through
 * the change handlers and calls submit, which checks sign-in and text at once, sets Loading, looks
 * up the author's name in Firestore, and turns the use case result into Success or Error.
 */
package com.teldenor.marketplace.ui.review

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.Review
import com.teldenor.marketplace.domain.usecase.WriteReviewUseCase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class WriteReviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val writeReviewUseCase: WriteReviewUseCase,
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore
) : ViewModel() {

    /**
     * checkNotNull makes creation throw if the saved state holds no "productId".
     */
    val productId: String = checkNotNull(savedStateHandle["productId"])

    private val _uiState = MutableStateFlow<WriteReviewUiState>(WriteReviewUiState.Idle)
    val uiState = _uiState.asStateFlow()

    val rating = MutableStateFlow(5)
    val comment = MutableStateFlow("")

    /**
     * Out-of-range values are clamped, so 0 becomes 1 and 9 becomes 5.
     */
    fun onRatingChange(value: Int) { rating.value = value.coerceIn(1, 5) }
    fun onCommentChange(value: String) { comment.value = value }

    fun submit() {
        val uid = auth.currentUser?.uid ?: run {
            _uiState.value = WriteReviewUiState.Error("Sesión no iniciada")
            return
        }

        // A comment of only spaces counts as empty, and the stored comment is trimmed the same
        // way.
        if (comment.value.trim().isBlank()) {
            _uiState.value = WriteReviewUiState.Error("Escribí un comentario para la reseña")
            return
        }

        _uiState.value = WriteReviewUiState.Loading

        viewModelScope.launch {
            // Fetch user name from Firestore
            val userName = getUserName(uid)

            val review = Review(
                productId = productId,
                userId = uid,
                userName = userName,
                rating = rating.value,
                comment = comment.value.trim(),
                createdAt = System.currentTimeMillis()
            )
            writeReviewUseCase(review).fold(
                onSuccess = { _uiState.value = WriteReviewUiState.Success },
                onFailure = { _uiState.value = WriteReviewUiState.Error(it.message ?: "Error al enviar la reseña") }
            )
        }
    }

    /**
     * The lookup never fails: a missing "nombre" field or a failed read both resume with
     * "Usuario", so submit always reaches the use case.
     */
    private suspend fun getUserName(uid: String): String = suspendCancellableCoroutine { cont ->
        firestore.collection("users").document(uid).get()
            .addOnSuccessListener { doc -> cont.resume(doc.getString("nombre") ?: "Usuario") }
            .addOnFailureListener { cont.resume("Usuario") }
    }
}
