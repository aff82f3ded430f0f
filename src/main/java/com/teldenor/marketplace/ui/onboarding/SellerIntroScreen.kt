/*
 * Shows a three-page seller onboarding carousel in which skipping and finishing call the same
 * callback. Page 0 explains publishing, page 1 verification and page 2 the store tools, and each
 * page pairs a title and subtitle with a hero shape.
 */
package com.teldenor.marketplace.ui.onboarding

import androidx.compose.runtime.Composable

/** Intro para vendedores: cómo publicar, cómo verificarse y qué desbloquean. */
@Composable
fun SellerIntroScreen(onFinish: () -> Unit) {
    // Both onSkip and onFinish get onFinish, so leaving early ends the intro exactly as finishing
    // does.
    OnboardingCarousel(
        pageCount = 3,
        onSkip = onFinish,
        onFinish = onFinish,
        finishLabel = "Entendido"
    ) { page ->
        when (page) {
            // Index 2, and any index past it, falls to the else branch and shows the tools page.
            0 -> SellerPagePublish()
            1 -> SellerPageVerify()
            else -> SellerPageTools()
        }
    }
}

@Composable
private fun SellerPagePublish() {
    OnbPage(
        title = "Publicá lo que hacés",
        subtitle = "Desde tu Perfil, tocá \"Publicar un producto\": subís fotos, ponés el precio y el stock, y ya queda a la venta.",
        hero = { PageArt(OnbShapes.Upload) }
    )
}

@Composable
private fun SellerPageVerify() {
    OnbPage(
        title = "Volvete Vendedor Verificado",
        subtitle = "Verificá tu identidad una sola vez. La insignia te da confianza: los compradores ven que sos un vendedor real.",
        hero = { PageArt(OnbShapes.Checkmark) }
    )
}

@Composable
private fun SellerPageTools() {
    OnbPage(
        title = "Desbloqueás tu tienda",
        subtitle = "Al verificarte aparece la sección \"Tienda\": personalizá tu tienda, cobrá con tu billetera y creá cupones.",
        hero = { PageArt(OnbShapes.Target) }
    )
}
