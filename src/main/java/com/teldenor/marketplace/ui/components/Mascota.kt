/*
 * Draws the app's mascot drawable at a square size, 160dp by default. Fit scaling keeps the whole
 * image visible, and contentDescription is null, so accessibility services skip it.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.R

/** Mascota de la app, para los estados vacíos. */
@Composable
fun Mascota(
    modifier: Modifier = Modifier,
    size: Dp = 160.dp,
) {
    Image(
        painter = painterResource(R.drawable.mascota),
        contentDescription = null,
        modifier = modifier.size(size),
        contentScale = ContentScale.Fit,
    )
}
