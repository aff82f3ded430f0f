/*
 * Runs a single product chat screen. On creation it resolves the signed-in user, loads the product
 * and the sender's display name, finds or creates the chat, and then keeps collecting the message
 * stream into one ChatUiState flow. Each user action reads the chat id from that state and returns
 * early while it is blank or no user is signed in. Otherwise it launches a use case in
 * viewModelScope and reports the outcome as a state copy carrying notice or error text, which the
 * screen clears through clearNotice and clearError. Text and media messages whose send fails are
 * kept in failedMessages so they can be retried or discarded.
 */
package com.teldenor.marketplace.ui.chat

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.ChatMessage
import com.teldenor.marketplace.data.source.remote.FirebaseStorageDataSource
import com.teldenor.marketplace.domain.usecase.GetChatBlockStatusUseCase
import com.teldenor.marketplace.domain.usecase.GetOrCreateChatUseCase
import com.teldenor.marketplace.domain.usecase.GetProductByIdUseCase
import com.teldenor.marketplace.domain.usecase.MarkChatReadUseCase
import com.teldenor.marketplace.domain.usecase.ObserveMessagesUseCase
import com.teldenor.marketplace.domain.usecase.PayCobroUseCase
import com.teldenor.marketplace.domain.usecase.ReportChatMessageUseCase
import com.teldenor.marketplace.domain.usecase.ReportChatUserUseCase
import com.teldenor.marketplace.domain.usecase.RespondMeetingUseCase
import com.teldenor.marketplace.domain.usecase.RespondOfferUseCase
import com.teldenor.marketplace.domain.usecase.SendCobroUseCase
import com.teldenor.marketplace.domain.usecase.SendLocationUseCase
import com.teldenor.marketplace.domain.usecase.SendMeetingUseCase
import com.teldenor.marketplace.domain.usecase.SendMessageUseCase
import com.teldenor.marketplace.domain.usecase.SendOfferUseCase
import com.teldenor.marketplace.domain.usecase.SetChatBlockedUseCase
import com.teldenor.marketplace.util.ChatReadPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Navigation arguments are read once from SavedStateHandle. The Firebase instances are used
 * directly for the current user and for the sender's name lookup.
 */
class ChatViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getOrCreateChatUseCase: GetOrCreateChatUseCase,
    private val getProductByIdUseCase: GetProductByIdUseCase,
    private val observeMessagesUseCase: ObserveMessagesUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    private val markChatReadUseCase: MarkChatReadUseCase,
    private val getChatBlockStatusUseCase: GetChatBlockStatusUseCase,
    private val setChatBlockedUseCase: SetChatBlockedUseCase,
    private val reportChatUserUseCase: ReportChatUserUseCase,
    private val reportChatMessageUseCase: ReportChatMessageUseCase,
    private val sendOfferUseCase: SendOfferUseCase,
    private val respondOfferUseCase: RespondOfferUseCase,
    private val sendCobroUseCase: SendCobroUseCase,
    private val payCobroUseCase: PayCobroUseCase,
    private val sendMeetingUseCase: SendMeetingUseCase,
    private val respondMeetingUseCase: RespondMeetingUseCase,
    private val sendLocationUseCase: SendLocationUseCase,
    private val storageDataSource: FirebaseStorageDataSource,
    private val chatReadPreferences: ChatReadPreferences,
    private val auth: FirebaseAuth,
    private val firestore: FirebaseFirestore
) : ViewModel() {

    /**
     * productId and artisanId are required, so a missing argument makes checkNotNull throw while
     * the view model is being built. The optional arguments below fall back to empty strings,
     * which later code treats as not supplied.
     */
    private val productId: String = checkNotNull(savedStateHandle.get<String>("productId"))
    private val artisanId: String = checkNotNull(savedStateHandle.get<String>("artisanId"))
    private val existingChatId: String = savedStateHandle["chatId"] ?: ""
    private val argBuyerId: String = savedStateHandle["buyerId"] ?: ""
    private val argBuyerName: String = savedStateHandle["buyerName"] ?: ""

    private val _uiState = MutableStateFlow(ChatUiState())
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()

    private val _messageText = MutableStateFlow("")
    val messageText: StateFlow<String> = _messageText.asStateFlow()

    /**
     * Stays "Usuario" when the Firestore lookup in init fails or finds no name; otherwise init
     * replaces it before any chat id is stored.
     */
    private var senderName: String = "Usuario"

    /**
     * Read on each access, so it follows sign-out; it yields an empty string when no user is
     * signed in.
     */
    val currentUserId: String get() = auth.currentUser?.uid ?: ""

    init {
        viewModelScope.launch {
            // Without a session nothing else runs: loading stops with an error, no chat is
            // resolved and chatId keeps ChatUiState's default.
            val currentUser = auth.currentUser ?: run {
                _uiState.value = _uiState.value.copy(isLoading = false, error = "Sesión no iniciada")
                return@launch
            }
            val uid = currentUser.uid

            val product = getProductByIdUseCase(productId)
            senderName = getUserName(uid)
            val artisanPhoto = product?.artisan?.photoUrl ?: ""

            // Si llega un comprador en los argumentos (se entra desde la lista de Mensajes) se usa
            // ese; si no, quien abre el chat es el comprador.
            val viewerIsArtisan = uid == artisanId
            // Example: an artisan opening from the Messages list gets buyerId "b1" in the
            // arguments, so the chat is keyed to b1 with argBuyerName. A buyer opening from a
            // product has no buyerId, so their own uid and senderName are used.
            val buyerIdResolved = if (argBuyerId.isNotBlank()) argBuyerId else uid
            val buyerNameResolved = if (argBuyerId.isNotBlank()) argBuyerName else senderName
            // senderName is the artisan's name only when the viewer is the artisan. Otherwise the
            // product's artisan name is used, or an empty string if the product was not found.
            val artisanNameResolved = if (viewerIsArtisan) senderName else (product?.artisan?.name ?: "")
            // A chat id passed in skips getOrCreateChatUseCase entirely, so the product and
            // participant details are only handed over when no chat id was supplied.
            val chat = if (existingChatId.isNotBlank()) {
                existingChatId
            } else {
                getOrCreateChatUseCase(
                    productId = productId,
                    productName = product?.name ?: "",
                    productImageUrl = product?.imageUrl ?: "",
                    buyerId = buyerIdResolved,
                    buyerName = buyerNameResolved,
                    artisanId = artisanId,
                    artisanName = artisanNameResolved,
                    artisanPhotoUrl = artisanPhoto
                ).id
            }

            // "Nombre y foto" que muestra la barra superior: para un artesano, el de su cliente;
            // para un comprador, el del artesano.
            val headerTitle = if (viewerIsArtisan) {
                // For the artisan, a blank buyer name shows "Cliente" and no photo is shown. The
                // buyer sees the artisan's name and photo.
                buyerNameResolved.ifBlank { "Cliente" }
            } else {
                product?.artisan?.name ?: "Artesano"
            }
            val headerPhoto = if (viewerIsArtisan) "" else artisanPhoto

            // chatId is stored before messages are collected, so the action methods below start
            // working from this point. isLoading is cleared here even before the first message
            // list arrives.
            _uiState.value = _uiState.value.copy(
                chatId = chat,
                productId = productId,
                productName = product?.name ?: "",
                productImageUrl = product?.imageUrl ?: "",
                productPriceBs = product?.priceBs,
                viewerIsSeller = viewerIsArtisan,
                artisanName = headerTitle,
                artisanPhotoUrl = headerPhoto,
                isLoading = false
            )

            // El estado de bloqueo se consulta en una coroutine hija para no frenar el flujo de mensajes.
            launch {
                // The result is applied only on success; a failure leaves blockedByMe at its
                // previous value.
                getChatBlockStatusUseCase(chat, uid).onSuccess { blocked ->
                    _uiState.value = _uiState.value.copy(blockedByMe = blocked.blockedByMe)
                }
            }
            // Cada lista recibida se muestra y el chat queda marcado como leído.
            observeMessagesUseCase(chat).collect { messages ->
                _uiState.value = _uiState.value.copy(messages = messages, isLoading = false)
                // Only the viewer's own messages count. Their server timestamp is used, and 0 if
                // there is none.
                val myLast = messages.lastOrNull { it.senderId == uid }
                // Example: messages from the other user at 100, from the viewer at 90 and from the
                // other user at 120 give myLastActivity = 90. The read time passed alongside is
                // the device clock when each list arrives.
                val myLastActivity = myLast?.timestamp ?: 0L
                chatReadPreferences.markRead(chat, System.currentTimeMillis(), myLastActivity)
                // Launched as a child so the remote read mark does not hold up the next emitted
                // list; one call is made per emitted list.
                launch { markChatReadUseCase(chat, uid) }
            }
        }
    }

    fun onMessageTextChange(text: String) { _messageText.value = text }

    fun sendQuickReply(text: String) {
        // Only fires when the draft is empty, so a quick reply never overwrites text being typed.
        // It goes through sendMessage and so gets the same trimming, reply quoting and failure
        // handling.
        if (_messageText.value.isBlank()) { _messageText.value = text; sendMessage() }
    }

    fun sendMessage() {
        val text = _messageText.value.trim()
        val chatId = _uiState.value.chatId
        // Whitespace-only input and an unresolved chat are ignored without clearing the draft.
        if (text.isBlank() || chatId.isNullOrBlank()) return
        val uid = auth.currentUser?.uid ?: return

        // The draft and the reply target are cleared before the send starts, so the input is free
        // at once. On failure the message survives only in failedMessages.
        _messageText.value = ""
        val replyTo = _uiState.value.replyingTo
        if (replyTo != null) _uiState.value = _uiState.value.copy(replyingTo = null)
        // The quoted text comes from previewOf, so a reply to a non-text message stores a label
        // such as "Foto" instead of that message's text. The timestamp is the device clock at send
        // time.
        val message = ChatMessage(
            senderId = uid, senderName = senderName, text = text, type = "text",
            timestamp = System.currentTimeMillis(),
            replyToId = replyTo?.id ?: "",
            replyToText = replyTo?.let { previewOf(it) } ?: "",
            replyToSender = replyTo?.senderName ?: ""
        )
        viewModelScope.launch {
            sendMessageUseCase(chatId, message).onFailure { e ->
                // No se pierde el mensaje: queda "no enviado" con opción de reintentar / descartar.
                _uiState.value = _uiState.value.copy(failedMessages = _uiState.value.failedMessages + message)
            }
        }
    }

    /** Reintenta un mensaje que no se pudo enviar: vuelve a intentar con una marca de hora nueva. */
    fun retryMessage(message: ChatMessage) {
        val chatId = _uiState.value.chatId
        if (chatId.isBlank()) return
        // The entry is removed before the new attempt so it is not shown twice. On failure the
        // original message, not the re-stamped copy, is put back, so later retries and discards
        // still match it by equality.
        _uiState.value = _uiState.value.copy(failedMessages = _uiState.value.failedMessages - message)
        viewModelScope.launch {
            sendMessageUseCase(chatId, message.copy(timestamp = System.currentTimeMillis()))
                .onFailure {
                    _uiState.value = _uiState.value.copy(
                        failedMessages = _uiState.value.failedMessages + message
                    )
                }
        }
    }

    /** Descarta un mensaje que no pudo enviarse (sin volver a intentar). */
    fun discardFailed(message: ChatMessage) {
        // Removal matches by equality, as in retryMessage.
        _uiState.value = _uiState.value.copy(failedMessages = _uiState.value.failedMessages - message)
    }

    fun sendImageMessage(uri: Uri, caption: String = "") {
        val chatId = _uiState.value.chatId
        if (chatId.isBlank()) return
        val uid = auth.currentUser?.uid ?: return
        // isUploadingImage is shared by image and audio sends and stays true until the upload
        // fails or the send attempt ends.
        _uiState.value = _uiState.value.copy(isUploadingImage = true)
        viewModelScope.launch {
            val upload = storageDataSource.uploadImage(uri)
            // On upload failure nothing is queued for retry, since there is no URL to resend; only
            // an error is shown.
            upload.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    isUploadingImage = false,
                    error = "No se pudo enviar la imagen: ${e.message ?: "Error de red"}"
                )
                return@launch
            }
            // getOrThrow cannot throw here, because the failure branch above already returned from
            // the coroutine.
            val url = upload.getOrThrow()
            val message = ChatMessage(
                senderId = uid, senderName = senderName, text = caption,
                imageUrl = url, type = "image", timestamp = System.currentTimeMillis()
            )
            // A failed send is queued with the uploaded URL, so a retry reuses it without
            // uploading again. The uploading flag is cleared whatever the outcome.
            sendMessageUseCase(chatId, message).onFailure {
                _uiState.value = _uiState.value.copy(failedMessages = _uiState.value.failedMessages + message)
            }
            _uiState.value = _uiState.value.copy(isUploadingImage = false)
        }
    }

    fun sendAudioMessage(file: File, durationSec: Int) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid
        // The recorded file is deleted on every path: here when there is no chat or user, after a
        // failed upload, and after the send attempt.
        if (chatId.isNullOrBlank() || uid == null) { file.delete(); return }
        _uiState.value = _uiState.value.copy(isUploadingImage = true)
        viewModelScope.launch {
            val upload = storageDataSource.uploadAudio(file)
            upload.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    isUploadingImage = false,
                    error = "No se pudo enviar el audio: ${e.message ?: "Error de red"}"
                )
                file.delete()
                return@launch
            }
            val url = upload.getOrThrow()
            // Audio reuses the text field for the duration in seconds and imageUrl for the
            // uploaded file's URL; for example, a 7-second clip is stored with text "7".
            val message = ChatMessage(
                senderId = uid, senderName = senderName, text = durationSec.toString(),
                imageUrl = url, type = "audio", timestamp = System.currentTimeMillis()
            )
            sendMessageUseCase(chatId, message).onFailure {
                _uiState.value = _uiState.value.copy(failedMessages = _uiState.value.failedMessages + message)
            }
            _uiState.value = _uiState.value.copy(isUploadingImage = false)
            // Deleting after the send attempt does not affect retries, because a queued failed
            // message points at the uploaded URL, not the local file.
            file.delete()
        }
    }

    fun sendOffer(amount: Int) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        // Amounts below 1 are dropped silently; the use case receives the sender's uid and the
        // whole amount.
        if (chatId.isBlank() || amount < 1) return
        viewModelScope.launch {
            sendOfferUseCase(chatId, uid, amount)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        notice = "Oferta enviada"
                    )
                }
                .onFailure { e -> _uiState.value = _uiState.value.copy(error = e.message) }
        }
    }

    fun respondOffer(message: ChatMessage, accept: Boolean) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        // The ifBlank lambda returns from respondOffer itself, so a message without an id cannot
        // be answered.
        val msgId = message.id.ifBlank { return }
        // processingOfferId marks which offer is being answered and is cleared on both success and
        // failure.
        _uiState.value = _uiState.value.copy(processingOfferId = msgId)
        viewModelScope.launch {
            respondOfferUseCase(chatId, msgId, uid, accept)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        processingOfferId = null,
                        notice = if (accept) "Oferta aceptada: ese precio se aplica en su compra" else "Oferta rechazada"
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(processingOfferId = null, error = e.message)
                }
        }
    }

    /**
     * The productId parameter shadows the chat's own product field, so the request names whatever
     * product the caller passes. Amounts below 1 are ignored.
     */
    fun sendCobro(amount: Int, productId: String, title: String, deliveryMethod: String, detail: String) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank() || amount < 1) return
        viewModelScope.launch {
            sendCobroUseCase(chatId, uid, amount, productId, title, deliveryMethod, detail)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        notice = "Cobro enviado"
                    )
                }
                .onFailure { e -> _uiState.value = _uiState.value.copy(error = e.message) }
        }
    }

    fun payEncargo(message: ChatMessage) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        val msgId = message.id.ifBlank { return }
        // Only one payment runs at a time: a second tap while processingCobroId is set is ignored.
        if (_uiState.value.processingCobroId != null) return
        _uiState.value = _uiState.value.copy(processingCobroId = msgId)
        viewModelScope.launch {
            // On success the use case yields an order id and a total, stored as a pair in
            // payNavOrder for the screen to navigate to payment; consumePayNav clears it.
            payCobroUseCase(chatId, msgId, uid)
                .onSuccess { (orderId, total) ->
                    _uiState.value = _uiState.value.copy(processingCobroId = null, payNavOrder = orderId to total)
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(processingCobroId = null, error = e.message)
                }
        }
    }

    /** Limpia el disparador de navegación a la pantalla de pago. */
    fun consumePayNav() { _uiState.value = _uiState.value.copy(payNavOrder = null) }

    fun sendMeeting(place: String, lat: Double?, lng: Double?, whenText: String, note: String) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        // A proposal needs either a place name or both coordinates. For example, an empty place
        // with lat set and lng null is rejected.
        if (place.isBlank() && (lat == null || lng == null)) return
        viewModelScope.launch {
            sendMeetingUseCase(chatId, uid, place, lat, lng, whenText, note)
                .onSuccess { _uiState.value = _uiState.value.copy(notice = "Propuesta enviada") }
                .onFailure { e -> _uiState.value = _uiState.value.copy(error = e.message) }
        }
    }

    fun respondMeeting(message: ChatMessage, accept: Boolean) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        val msgId = message.id.ifBlank { return }
        // Same processing-id pattern as respondOffer, tracked separately in processingMeetingId.
        _uiState.value = _uiState.value.copy(processingMeetingId = msgId)
        viewModelScope.launch {
            respondMeetingUseCase(chatId, msgId, uid, accept)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        processingMeetingId = null,
                        notice = if (accept) "Encuentro confirmado" else "Propuesta rechazada"
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(processingMeetingId = null, error = e.message)
                }
        }
    }

    fun sendLocation(lat: Double, lng: Double, label: String) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        viewModelScope.launch {
            // Coordinates and label are passed as given; only the chat and the user are checked.
            sendLocationUseCase(chatId, uid, lat, lng, label)
                .onSuccess { _uiState.value = _uiState.value.copy(notice = "Ubicación enviada") }
                .onFailure { e -> _uiState.value = _uiState.value.copy(error = e.message) }
        }
    }

    fun setBlocked(blocked: Boolean) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        viewModelScope.launch {
            // blockedByMe is updated only after the use case reports success; on failure it keeps
            // its old value.
            setChatBlockedUseCase(chatId, uid, blocked)
                .onSuccess {
                    _uiState.value = _uiState.value.copy(
                        blockedByMe = blocked,
                        notice = if (blocked) "Usuario bloqueado" else "Usuario desbloqueado"
                    )
                }
                .onFailure { e -> _uiState.value = _uiState.value.copy(error = e.message) }
        }
    }

    /** Prepara citar un mensaje en la barra de respuesta del chat. */
    fun startReply(message: ChatMessage) { _uiState.value = _uiState.value.copy(replyingTo = message) }
    /**
     * sendMessage also clears replyingTo once it uses it.
     */
    fun cancelReply() { _uiState.value = _uiState.value.copy(replyingTo = null) }

    /**
     * Example: an offer message with text "150" previews as "Oferta: Bs. 150". Types not listed,
     * including "text", fall back to the message's own text.
     */
    private fun previewOf(m: ChatMessage): String = when (m.type) {
        "image" -> "Foto"
        "audio" -> "Mensaje de voz"
        "offer" -> "Oferta: Bs. ${m.text}"
        "cobro" -> "Solicitud de cobro"
        "meeting" -> "Propuesta de encuentro"
        "location" -> "Ubicación"
        else -> m.text
    }

    /** Reporta un mensaje puntual. Se registra a nombre del usuario actual. */
    fun reportMessage(message: ChatMessage, reason: String, comment: String) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        // A message without an id cannot be reported, because the ifBlank lambda returns from the
        // whole method.
        val msgId = message.id.ifBlank { return }
        viewModelScope.launch {
            reportChatMessageUseCase(chatId, uid, msgId, reason, comment)
                .onSuccess { _uiState.value = _uiState.value.copy(notice = "Reporte enviado. Gracias por avisarnos.") }
                .onFailure { e -> _uiState.value = _uiState.value.copy(error = e.message) }
        }
    }

    /** Reporta al otro usuario del chat. */
    fun reportUser(reason: String, comment: String) {
        val chatId = _uiState.value.chatId
        val uid = auth.currentUser?.uid ?: return
        if (chatId.isBlank()) return
        viewModelScope.launch {
            // The use case receives only the chat id, the reporter's uid, the reason and the
            // comment; no other user id is passed from here.
            reportChatUserUseCase(chatId, uid, reason, comment)
                .onSuccess { _uiState.value = _uiState.value.copy(notice = "Reporte enviado. Gracias por avisarnos.") }
                .onFailure { e -> _uiState.value = _uiState.value.copy(error = e.message) }
        }
    }

    /**
     * A notice or error stays in the state until the screen clears it, and a newer one overwrites
     * the last.
     */
    fun clearNotice() { _uiState.value = _uiState.value.copy(notice = null) }
    fun clearError() { _uiState.value = _uiState.value.copy(error = null) }

    /**
     * Reads the "nombre" field of users/{userId}. A missing field or any exception yields
     * "Usuario", so init never fails on this lookup.
     */
    private suspend fun getUserName(userId: String): String {
        return try {
            firestore.collection("users").document(userId).get().await()
                .getString("nombre") ?: "Usuario"
        } catch (e: Exception) { "Usuario" }
    }
}
