package com.teldenor.marketplace.ui.theme

import androidx.compose.ui.unit.dp

// Medidas compartidas de forma y elevación.
object Dimens {
    // Radio de botones y chips "píldora": con 50 dp queda totalmente redondeado a las alturas usadas.
    val radiusPill = 50.dp
    val radiusCard = 16.dp
    val radiusInput = 12.dp
    val radiusSheet = 28.dp
    val elevationCard = 2.dp
}
