/*
 * Two Compose components for hashtags: an editor that turns typed text into tags, and a read-only
 * row of tappable chips. The editor keeps only the text buffer in local state. The tag list comes
 * from the caller, so chips change only after the caller applies onAdd or onRemove and recomposes.
 * Text that ends in a space, comma or newline, or that is sent by the add button or the keyboard's
 * Done action, goes through commit. Any other edit is passed to onInputChange in normalized form,
 * while suggestion chips not already in the list add themselves directly.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.ui.theme.onPrimary
import com.teldenor.marketplace.util.Hashtags

/**
 * Editor de hashtags: chips con "×" para borrar y un
 * campo de texto para escribir. Un espacio, coma o enter convierte el
 * texto en chip. Hasta [maxTags] etiquetas. La lista de [suggestions]
 * se muestra como chips tappables. El estado vive arriba;
 * el editor es stateless respecto a la lista de tags.
 */
@Composable
fun HashtagEditor(
    tags: List<String>,
    onAdd: (String) -> Unit,
    onRemove: (String) -> Unit,
    suggestions: List<String>,
    onInputChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxTags: Int = 10
) {
    // Raw text of the field, kept across recompositions and reset to empty after each commit or
    // suggestion tap.
    var input by remember { mutableStateOf("") }

    // Gets the whole buffer, trailing separator included, and lets Hashtags.parse split it into
    // tokens. For example, with tags ["a"], maxTags 2 and parsed ["a", "b", "c"], "a" is skipped
    // as a duplicate, "b" is added, the size reaches 2 and the loop stops before "c".
    fun commit(raw: String) {
        // Parse múltiples tokens (paste de "foo, bar baz")
        val parsed = Hashtags.parse(raw)
        // The tags list is the one from this composition, so onAdd does not change it during the
        // loop. Both the maxTags check and the duplicate check run against a local copy that grows
        // with each tag added.
        val current = tags.toMutableList()
        for (t in parsed) {
            // The local copy only grows, so once the limit is hit no later token can pass and the
            // loop can stop.
            if (current.size >= maxTags) break
            if (t !in current) {
                onAdd(t)
                current.add(t)
            }
        }
        // The buffer is cleared even when nothing was added, for example when the limit was
        // already reached, so that text is dropped.
        input = ""
        // Tells the caller the query is now empty, matching the cleared field.
        onInputChange("")
    }

    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Skipping the row when there are no tags keeps the Column from adding an 8dp gap above
        // the field.
        if (tags.isNotEmpty()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                tags.forEach { tag ->
                    Row(
                        Modifier
                            .clip(RoundedCornerShape(50.dp))
                            .background(primary)
                            .padding(start = 12.dp, end = 6.dp, top = 6.dp, bottom = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // The label uses the display form, but onRemove and the content
                        // description receive the tag string as stored.
                        Text(
                            Hashtags.display(tag),
                            color = onPrimary,
                            style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                        )
                        // When enabled is false the close icon ignores taps, so tags cannot be
                        // removed.
                        Icon(
                            Icons.Filled.Close,
                            contentDescription = "Quitar $tag",
                            modifier = Modifier
                                .size(16.dp)
                                .clickable(enabled = enabled) { onRemove(tag) },
                            tint = onPrimary
                        )
                    }
                }
            }
        }
        OutlinedTextField(
            value = input,
            onValueChange = { v ->
                // Como cualquier otro chip Compose, sólo actualizamos
                // el buffer y disparamos la búsqueda — el commit a
                // chip lo manejamos al ver un espacio/enter al final.
                if (v.endsWith(' ') || v.endsWith(',') || v.endsWith('\n')) {
                    commit(v)
                } else {
                    input = v
                    // The field keeps the raw text; only the callback gets the normalized form.
                    onInputChange(Hashtags.normalize(v))
                }
            },
            enabled = enabled,
            singleLine = true,
            label = { Text("Hashtags") },
            placeholder = { Text("Escribe y da espacio o coma") },
            leadingIcon = { Text("#") },
            trailingIcon = {
                if (input.isNotBlank()) {
                    // The button appears only for non-blank input. The Done action below calls
                    // commit without this check.
                    IconButton(onClick = { commit(input) }) {
                        Icon(Icons.Filled.Add, "Agregar")
                    }
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { commit(input) }),
            modifier = Modifier.then(Modifier),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = primary,
                focusedLabelColor = primary
            )
        )
        // Suggestions are compared as raw strings with the stored tags, and at most 10 are shown
        // whatever maxTags is.
        val visibleSuggestions = suggestions
            .filter { it !in tags }
            .take(10)
        // A suggestion tap calls onAdd directly, without parse or commit's limit check. Hiding the
        // row at maxTags is the only cap on that path.
        if (visibleSuggestions.isNotEmpty() && tags.size < maxTags) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                visibleSuggestions
                    .forEach { sug ->
                        SuggestionChip(
                            onClick = {
                                onAdd(sug)
                                input = ""
                                onInputChange("")
                            },
                            label = { Text(sug) },
                            enabled = enabled,
                            colors = SuggestionChipDefaults.suggestionChipColors(
                                labelColor = primary
                            ),
                        )
                    }
            }
        }
    }
}

/**
 * Muestra solo los chips (read-only). Tappear un chip
 * dispara [onClick] con el hashtag.
 */
@Composable
fun HashtagChips(
    tags: List<String>,
    onClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // For an empty list nothing is composed, so the modifier is not applied either.
    if (tags.isEmpty()) return
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each chip shows the display form but passes the stored tag string to onClick.
        tags.forEach { tag ->
            Box(
                Modifier
                    .clip(RoundedCornerShape(50.dp))
                    .background(primary.copy(alpha = 0.1f))
                    .clickable { onClick(tag) }
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                Text(
                    Hashtags.display(tag),
                    color = primary,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}
