package com.teldenor.marketplace.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.ui.theme.Dimens
import kotlinx.coroutines.launch

/**
 * Páginas deslizables con "Omitir" arriba, los puntos de avance y el botón "Siguiente", que en la
 * última página dice finishLabel y termina.
 */
@Composable
fun OnboardingCarousel(
    pageCount: Int,
    onSkip: () -> Unit,
    onFinish: () -> Unit,
    finishLabel: String = "Empezar",
    page: @Composable (Int) -> Unit
) {
    val pagerState = rememberPagerState { pageCount }
    val scope = rememberCoroutineScope()
    val isLast = pagerState.currentPage == pageCount - 1

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(vertical = 24.dp)
    ) {
        // Skip stays hidden on the last page, where the main button already finishes.
        Box(Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 16.dp)) {
            if (!isLast) {
                TextButton(onClick = onSkip, modifier = Modifier.align(Alignment.CenterEnd)) {
                    Text("Omitir")
                }
            }
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f).fillMaxWidth()
        ) { index -> page(index) }

        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
        ) {
            repeat(pageCount) { i ->
                val selected = i == pagerState.currentPage
                Box(
                    modifier = Modifier
                        .height(8.dp)
                        .width(if (selected) 24.dp else 8.dp)
                        .clip(if (selected) RoundedCornerShape(50) else CircleShape)
                        .background(
                            if (selected) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.surfaceVariant
                        )
                )
            }
        }
        Button(
            onClick = {
                if (isLast) onFinish()
                else scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
            },
            shape = RoundedCornerShape(Dimens.radiusPill),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .height(52.dp)
        ) {
            Text(if (isLast) finishLabel else "Siguiente")
        }
    }
}
