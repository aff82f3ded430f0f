/*
 * Lists the user's chats from ChatListViewModel, newest first, inside a pull-to-refresh box, with
 * skeleton, empty and list views. A chat counts as unread when its last-message time is later than
 * the read mark stored for it in the view model's reads map and the user did not send that
 * message. Users who sell see their chats split by role into client inquiries and their own
 * purchases, each under a heading. A long press stores the chat in local state, which opens a
 * confirmation dialog that calls deleteChat.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.teldenor.marketplace.data.model.Chat
import com.teldenor.marketplace.ui.components.ChatListSkeleton
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Mensajes: las conversaciones del usuario con su último mensaje, la hora y una marca si hay algo
 * sin leer. Un toque largo oculta un chat. Quien vende (vendedor verificado o con productos
 * publicados) ve aparte las consultas de sus clientes y sus propias compras.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatListScreen(
    onBack: () -> Unit,
    isVerifiedSeller: Boolean,
    onChatClick: (Chat) -> Unit,
    viewModel: ChatListViewModel = hiltViewModel()
) {
    // Four flows are collected separately, so a change in any one recomposes the screen; a change
    // in reads alone refreshes the unread marks.
    val uiState by viewModel.uiState.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val reads by viewModel.reads.collectAsState()
    val hasProducts by viewModel.hasProducts.collectAsState()
    // Compared below with artisanId to decide the user's role in each chat, and with
    // lastMessageSenderId for unread status and the Vos: prefix.
    val me = viewModel.currentUserId
    // Either flag is enough, so an unverified user who has products still gets the split sections.
    val sells = isVerifiedSeller || hasProducts
    // Holds the chat waiting for confirmation; plain remember, so the dialog is not restored after
    // recreation.
    var hideChat by remember { mutableStateOf<Chat?>(null) }

    // Confirm calls deleteChat and clears the pending chat at once, without waiting for a result;
    // cancel or dismiss only clears it.
    hideChat?.let { chat ->
        AlertDialog(
            onDismissRequest = { hideChat = null },
            title = { Text("¿Ocultar este chat?") },
            text = { Text("Deja de aparecer en tu lista. Si te vuelven a escribir, vuelve a aparecer.") },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteChat(chat.id); hideChat = null }) { Text("Ocultar") }
            },
            dismissButton = { TextButton(onClick = { hideChat = null }) { Text("Cancelar") } }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mensajes", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)
        ) {
            when (val state = uiState) {
                ChatListUiState.Loading -> ChatListSkeleton()
                ChatListUiState.Empty -> Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("💬", style = MaterialTheme.typography.displaySmall)
                    Spacer(Modifier.size(12.dp))
                    Text("Todavía no tenés conversaciones", fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    // The hint depends on sells: sellers are told to expect client inquiries,
                    // buyers are pointed to products.
                    Text(
                        if (sells) "Acá vas a ver las consultas de tus clientes."
                        else "Escribile a un artesano desde un producto que te guste.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center
                    )
                }
                is ChatListUiState.Success -> {
                    // Como en Perfil y Mi Tienda: sin leer si el último mensaje es posterior a la
                    // marca local y no lo mandó el propio usuario.
                    fun unread(c: Chat) = c.lastMessageTime > (reads[c.id] ?: 0L) && c.lastMessageSenderId != me
                    // Under the unread rule above, a chat with lastMessageTime 5000 and no read
                    // entry is compared with 0, so it is unread unless the user sent it. A read
                    // mark of exactly 5000 counts as read because the test is strictly greater.
                    // Sorting is newest first, and since sortedByDescending is stable, equal times
                    // keep their incoming order.
                    val chats = state.chats.sortedByDescending { it.lastMessageTime }
                    // Para quien vende, primero sus clientes y después sus compras.
                    val sections = if (sells) {
                        // Role per chat depends only on artisanId == me. Empty sections are
                        // dropped, so a seller with only purchases sees just Mis compras.
                        listOf("Consultas de clientes" to chats.filter { it.artisanId == me }, "Mis compras" to chats.filter { it.artisanId != me })
                            .filter { it.second.isNotEmpty() }
                    } else {
                        // Non-sellers get a single section whose empty title suppresses the header
                        // item below.
                        listOf("" to chats)
                    }
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        sections.forEach { (title, list) ->
                            if (title.isNotEmpty()) {
                                // Section titles are used as item keys alongside the chat ids.
                                item(key = title) {
                                    Text(
                                        title,
                                        style = MaterialTheme.typography.titleSmall,
                                        color = MaterialTheme.colorScheme.primary,
                                        modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp)
                                    )
                                }
                            }
                            // Keyed by chat id so rows keep their identity as the list changes;
                            // each item holds its row and the divider under it.
                            items(list, key = { it.id }) { chat ->
                                ChatRow(chat, me, unread(chat), onClick = { onChatClick(chat) }, onLongClick = { hideChat = chat })
                                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One chat row. The name shown is the other participant, with a generic fallback when that name is
 * blank. When unread, the name, time and preview get heavier weights and a dot is added. A tap
 * opens the chat and a long press asks to hide it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatRow(chat: Chat, me: String, unread: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    // El otro participante: el comprador para el artesano, el artesano para el comprador.
    val other = if (chat.artisanId == me) chat.buyerName.ifBlank { "Cliente" } else chat.artisanName.ifBlank { "Artesano" }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The thumbnail is the chat's product image, drawn over a surfaceContainerHigh square of
        // the same size.
        AsyncImage(
            model = chat.productImageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(52.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerHigh)
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets a long name end in an ellipsis while the time keeps its natural
                // width.
                Text(
                    other,
                    fontWeight = if (unread) FontWeight.ExtraBold else FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                Text(
                    chatTime(chat.lastMessageTime),
                    style = MaterialTheme.typography.labelSmall,
                    color = if (unread) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Text(chat.productName, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Vos: is added only when the user sent the last message and it is not blank, so a
                // blank preview does not show a lone prefix.
                Text(
                    (if (chat.lastMessageSenderId == me && chat.lastMessage.isNotBlank()) "Vos: " else "") + chat.lastMessage,
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                if (unread) {
                    // The dot carries a content description so screen readers also announce the
                    // unread state shown by weight and colour.
                    Box(
                        Modifier
                            .padding(start = 8.dp)
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primary)
                            .semantics { contentDescription = "Sin leer" }
                    )
                }
            }
        }
    }
}

/** Hora si es de hoy; si no, día y mes. Sin mensajes, nada. */
private fun chatTime(millis: Long): String {
    // Zero or negative means there is no message yet and gives an empty label.
    if (millis <= 0L) return ""
    val day = Calendar.getInstance().apply { timeInMillis = millis }
    val today = Calendar.getInstance()
    // Same day means same year and same day of year in the device's default time zone. A message
    // from 23:59 yesterday shows dd/MM even a minute later.
    val sameDay = day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    // A new formatter is created per call, so no instance is shared between calls. HH is the
    // 24-hour clock, so 2:05 pm prints as 14:05.
    return SimpleDateFormat(if (sameDay) "HH:mm" else "dd/MM", Locale.getDefault()).format(Date(millis))
}
