/*
 * Draws the bottom input row of a chat screen, switching between a voice-recording bar and a
 * text-composing bar based on isRecording. The caller owns the state: it passes the current text
 * and flags, plus MutableState holders for the record timer, the recorded file and the
 * attach-sheet flag, which this bar reads and writes. Typed text, text sends and voice-note sends
 * go to ChatViewModel. The recording bar calls the caller's stopRecorder before it touches the
 * recorded file.
 */
package com.teldenor.marketplace.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.Primary
import com.teldenor.marketplace.ui.theme.Secondary
import java.io.File

@Composable
internal fun ChatInputBar(
    viewModel: ChatViewModel,
    messageText: String,
    isRecording: Boolean,
    recordSeconds: MutableState<Int>,
    isUploadingImage: Boolean,
    recordFile: MutableState<File?>,
    showAttachSheet: MutableState<Boolean>,
    stopRecorder: () -> Unit
) {
    // Only one of the two rows is composed at a time, so the attach button and text field are
    // absent while recording.
    if (isRecording) {
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(
                Icons.Filled.Mic,
                contentDescription = null,
                tint = Primary
            )
            // Reading recordSeconds.value here makes this label recompose each time the caller
            // updates the counter.
            Text(
                text = "Grabando... ${formatAudioDuration(recordSeconds.value)}",
                modifier = Modifier.weight(1f),
                color = Primary,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
            )
            // Discard the recording: stop and delete the temporary file
            val onCancelRecord: () -> Unit = remember {
                {
                    stopRecorder()
                    // The file is deleted before the holder is cleared, because the reference is
                    // lost once it is set to null.
                    recordFile.value?.delete()
                    recordFile.value = null
                }
            }
            TextButton(onClick = onCancelRecord) { Text("Cancelar") }
            // Stop and send the voice note; recordings shorter than a second are discarded
            val onStopRecord: () -> Unit = remember(viewModel) {
                {
                    // The seconds are read before stopRecorder runs, so whatever that callback
                    // does to the counter cannot change the length check below.
                    val secs = recordSeconds.value
                    stopRecorder()
                    val file = recordFile.value
                    // The holder is cleared before the file is sent or deleted, so the shared
                    // state no longer points at a file this handler has taken over.
                    recordFile.value = null
                    // For example, 3 seconds sends the file with secs = 3, while 0 seconds deletes
                    // it. With no file, nothing happens.
                    if (file != null && secs >= 1) {
                        viewModel.sendAudioMessage(file, secs)
                    } else if (file != null) {
                        file.delete()
                    }
                }
            }
            IconButton(
                onClick = onStopRecord,
                modifier = Modifier
                    .size(48.dp)
                    .background(Primary, CircleShape)
            ) {
                Icon(Icons.Filled.Send, contentDescription = "Enviar nota de voz", tint = MaterialTheme.colorScheme.onPrimary)
            }
        }
    } else {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Adjuntar imagen
            val onAttachClick: () -> Unit = remember { { showAttachSheet.value = true } }
            // Attaching is disabled while an image upload is in progress. The click only sets
            // showAttachSheet, and the caller decides what that flag shows.
            IconButton(
                onClick = onAttachClick,
                enabled = !isUploadingImage
            ) {
                Icon(
                    Icons.Filled.AttachFile,
                    contentDescription = "Adjuntar imagen",
                    tint = Primary
                )
            }

            // The field is controlled: it displays messageText and forwards every edit to the view
            // model, so it only changes when the caller passes the updated text back. It grows to
            // at most four lines.
            OutlinedTextField(
                value = messageText,
                onValueChange = { viewModel.onMessageTextChange(it) },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Escribe un mensaje…") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                maxLines = 4,
                shape = RoundedCornerShape(24.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = Secondary,
                    unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant
                )
            )
            // The button is enabled and coloured only for non-blank text. For example, "  " leaves
            // it grey and disabled, while "hi" enables it.
            IconButton(
                onClick = viewModel::sendMessage,
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        if (messageText.isNotBlank()) Primary else MaterialTheme.colorScheme.outlineVariant,
                        CircleShape
                    ),
                enabled = messageText.isNotBlank()
            ) {
                Icon(Icons.Filled.Send, contentDescription = "Enviar", tint = MaterialTheme.colorScheme.onPrimary)
            }
        }
    }
}
