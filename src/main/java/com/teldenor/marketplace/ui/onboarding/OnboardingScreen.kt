package com.teldenor.marketplace.ui.onboarding

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

/** Onboarding del comprador (primer arranque): cinco páginas; terminarlo u omitirlo lo marca visto. */
@Composable
fun OnboardingScreen(
    onFinished: () -> Unit,
    onSkipped: () -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel()
) {
    OnboardingCarousel(
        pageCount = 5,
        onSkip = {
            viewModel.skip()
            onSkipped()
        },
        onFinish = {
            viewModel.complete()
            onFinished()
        },
        finishLabel = "Empezar"
    ) { page ->
        when (page) {
            0 -> BuyerPageWelcome()
            1 -> BuyerPageSearch()
            2 -> BuyerPageDetail()
            3 -> BuyerPageVerifiedStores()
            else -> BuyerPageSellBridge()
        }
    }
}
