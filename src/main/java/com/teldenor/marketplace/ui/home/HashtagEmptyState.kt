/*
 * Renders the message shown when the home list has no products, choosing between a general title
 * and a hashtag-specific one based on whether selectedHashtag is blank. When a hashtag is set, it
 * also shows a hint and a button that calls the view model's onHashtagSelected. Because
 * selectedHashtag is read through .value during composition, a change to that State recomposes
 * this content.
 */
package com.teldenor.marketplace.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.teldenor.marketplace.ui.components.Mascota
import com.teldenor.marketplace.ui.theme.primary
import com.teldenor.marketplace.util.Hashtags

/**
 * Holds the view model and the hashtag State so that invoke can be called as an item body without
 * capturing them again.
 */
internal class HashtagEmptyState(
    private val viewModel: HomeViewModel,
    private val selectedHashtag: State<String>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Mascota(size = 180.dp)
            Spacer(Modifier.height(4.dp))
            // A blank or whitespace-only value such as "  " gives the general title; any other
            // value is formatted through Hashtags.display into the second title.
            val titulo =
                if (selectedHashtag.value.isBlank()) "Todavía no hay productos publicados"
                else "No hay productos con ${Hashtags.display(selectedHashtag.value)}"
            Text(
                text = titulo,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
            )
            // This is the same blank test the title uses, so the hint and the button appear only
            // together with the hashtag-specific title.
            if (selectedHashtag.value.isNotBlank()) {
                Text(
                    "Probá con otro hashtag o mirá todo.",
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(12.dp))
                // remember keyed on viewModel keeps one lambda instance across recompositions, so
                // onClick stays equal unless the view model changes.
                Button(
                    onClick = remember(viewModel) { { viewModel.onHashtagSelected("") } },
                    shape = RoundedCornerShape(50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primary),
                ) {
                    Text("Ver todo")
                }
            }
        }
    }
}
