/*
 * Shows one seller guide looked up by id. The top bar has a back button and the guide title,
 * falling back to "Guía". The scrolling body shows the summary, an optional video player and the
 * numbered steps, each with an optional tip box. An id that SellerGuides.get does not resolve
 * leaves only a not-found message under the top bar.
 */
package com.teldenor.marketplace.ui.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.onPrimary
import com.teldenor.marketplace.ui.theme.primary

/** Una guía del vendedor: su video, si tiene, y los pasos numerados con sus consejos. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GuideDetailScreen(guideId: String, onBack: () -> Unit) {
    // The lookup can yield null, and both the title and the body handle that case.
    val guide = SellerGuides.get(guideId)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(guide?.title ?: "Guía", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Volver") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // return@Column ends the column's content after the message, so the summary, video and
            // steps are never reached for an unknown id.
            if (guide == null) {
                Text("No encontramos esta guía.")
                return@Column
            }
            Text(guide.summary, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // The video player is composed only when the guide has a videoUrl.
            guide.videoUrl?.let { GuideVideoPlayer(url = it) }
            // Steps are numbered from their list position, starting at one.
            guide.steps.forEachIndexed { index, step ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each number sits in a 28dp primary-coloured circle, with onPrimary text for
                    // contrast.
                    Box(Modifier.size(28.dp).background(primary, CircleShape), contentAlignment = Alignment.Center) {
                        Text("${index + 1}", color = onPrimary, fontWeight = FontWeight.Bold)
                    }
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(step.title, fontWeight = FontWeight.Bold)
                        Text(step.body, style = MaterialTheme.typography.bodyMedium)
                        // The optional tip appears as a full-width box on the Blob colour,
                        // prefixed with a lightbulb emoji.
                        step.tip?.let {
                            Text(
                                "💡 $it",
                                modifier = Modifier.fillMaxWidth().background(Blob, RoundedCornerShape(12.dp)).padding(10.dp),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }
}
