package com.teldenor.marketplace.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.components.AnimatedLogo
import kotlinx.coroutines.delay

// El logo recorre sus 36 frames en ~1925 ms; la splash se queda hasta que termina.
private const val SPLASH_MS = 2000L

/** Splash de marca: el logo animado una vez y luego onFinished. */
@Composable
fun SplashScreen(onFinished: () -> Unit) {
    // The latest callback is read when the delay ends, so a recomposition with a new lambda does
    // not restart the timer: onFinished runs once per time the splash enters composition.
    val finish by rememberUpdatedState(onFinished)
    LaunchedEffect(Unit) {
        delay(SPLASH_MS)
        finish()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        AnimatedLogo(modifier = Modifier.fillMaxWidth().padding(horizontal = 48.dp))
    }
}
