/*
 * Shows a guide video from a URL inside a rounded, black 16:9 box, using a platform VideoView
 * embedded through AndroidView with a Compose overlay on top. Playing, buffering and error flags
 * are Compose state that is reset whenever the url changes, and the VideoView's listeners write
 * into them so the overlay recomposes. Taps on the overlay reach the current VideoView through a
 * remembered reference and toggle between start and pause. After an error, the view is replaced by
 * a message until the url changes, and playback is stopped when the url changes or the player
 * leaves composition.
 */
package com.teldenor.marketplace.ui.learn

import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.teldenor.marketplace.ui.components.bounceClick
import com.teldenor.marketplace.ui.theme.Dimens

/**
 * Lightweight video player for guides.
 *
 * Uses Android's [VideoView] with a tap-to-play overlay.
 * Tapping toggles playback.
 */
@Composable
fun GuideVideoPlayer(
    url: String,
    modifier: Modifier = Modifier
) {
    // Keyed on url, so each new video starts paused, not buffering and without an error, even
    // though the composable itself stays in place.
    var isPlaying by remember(url) { mutableStateOf(false) }
    var isBuffering by remember(url) { mutableStateOf(false) }
    var hasError by remember(url) { mutableStateOf(false) }
    // Not keyed on url, so it keeps the same holder across videos; the factory of each newly
    // created VideoView overwrites it, leaving it pointing at the most recent view.
    val videoViewRef = remember { mutableStateOf<VideoView?>(null) }

    // Stop playback when the composable leaves composition or the url changes.
    DisposableEffect(url) {
        onDispose { videoViewRef.value?.stopPlayback() }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(Dimens.radiusCard))
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the error listener sets hasError, and only a url change resets it, so the message
        // stays until a different video is passed in.
        if (hasError) {
            // Error state
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "No se pudo cargar el video.",
                    color = Color.White,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            // The actual VideoView.
            key(url) { AndroidView(
                factory = { ctx ->
                    VideoView(ctx).apply {
                        // The key(url) wrapper creates a fresh AndroidView for each url because a
                        // factory runs only once per view, so this is the only place the path is
                        // set.
                        setVideoPath(url)
                        setOnPreparedListener { mediaPlayer ->
                            mediaPlayer.isLooping = false
                            isBuffering = false
                            // If the user tapped play before preparation finished, isPlaying is
                            // already true and playback begins as soon as the player is ready.
                            if (isPlaying) {
                                start()
                            }
                        }
                        setOnCompletionListener {
                            // Setting the flag back to false brings the play icon back once the
                            // video ends.
                            isPlaying = false
                        }
                        setOnErrorListener { _, _, _ ->
                            hasError = true
                            isBuffering = false
                            // Returning true tells the VideoView the error has been handled.
                            true
                        }
                        videoViewRef.value = this
                    }
                },
                modifier = Modifier.fillMaxSize()
            ) }

            // Overlay: play button or buffering spinner.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .bounceClick(onClick = {
                        val vv = videoViewRef.value ?: return@bounceClick
                        if (vv.isPlaying) {
                            // The branch checks the VideoView's own isPlaying rather than the
                            // Compose flag, so the toggle follows the real player state; a tap is
                            // ignored while no view has been created yet.
                            vv.pause()
                            isPlaying = false
                        } else {
                            isBuffering = true
                            vv.start()
                            isPlaying = true
                            // Clear buffering right away after calling start().
                            isBuffering = false
                        }
                    }),
                contentAlignment = Alignment.Center
            ) {
                when {
                    isBuffering -> {
                        CircularProgressIndicator(
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    }
                    // While playing, neither branch matches, so the overlay draws nothing but
                    // still catches taps that pause the video.
                    !isPlaying -> {
                        // Play icon overlay
                        Box(
                            modifier = Modifier
                                .size(64.dp)
                                .background(
                                    Color.Black.copy(alpha = 0.45f),
                                    CircleShape
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.PlayArrow,
                                contentDescription = "Reproducir",
                                modifier = Modifier.size(40.dp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}
