package com.teldenor.marketplace.ui.theme

import androidx.compose.ui.graphics.Color

// Paleta artesanal andina: terracota como primario, un dorado andino de acento, turquesa de
// tejido como secundario y superficies claras cálidas. Theme.kt arma con ella el esquema claro.

// Terracota profunda: blanco encima se lee bien (contraste ~6.7:1).
val Primary = Color(0xFF9A4022)
internal val OnPrimary = Color(0xFFFFFFFF)
// Terracota viva para píldoras y botones tonales; lleva texto blanco (contraste ~5:1).
internal val PrimaryContainer = Color(0xFFB5532F)
internal val OnPrimaryContainer = Color(0xFFFFFFFF)
internal val InversePrimary = Color(0xFFFFB59E)

// Turquesa de los tejidos andinos.
val Secondary = Color(0xFF1F6F6B)
internal val OnSecondary = Color(0xFFFFFFFF)
internal val SecondaryContainer = Color(0xFFB8ECE6)
internal val OnSecondaryContainer = Color(0xFF00201E)

// Dorado andino: acento (tertiary del esquema); lleva texto oscuro.
val DoradoAndino = Color(0xFFD4A537)
internal val OnDoradoAndino = Color(0xFF261A00)
internal val DoradoAndinoContainer = Color(0xFFFFDF9A)
internal val OnDoradoAndinoContainer = Color(0xFF261A00)

// Superficies claras cálidas, de la más clara a la más marcada.
internal val SurfaceLight = Color(0xFFFFF8F5)
internal val OnSurface = Color(0xFF231A16)
val SurfaceVariant = Color(0xFFF5DED6)
internal val OnSurfaceVariant = Color(0xFF53433E)
internal val SurfaceDim = Color(0xFFE8D6D0)
internal val SurfaceContainerLowest = Color(0xFFFFFFFF)
val SurfaceContainerLow = Color(0xFFFFF1EC)
val SurfaceContainer = Color(0xFFFCEAE4)
val SurfaceContainerHigh = Color(0xFFF6E4DE)
internal val SurfaceContainerHighest = Color(0xFFF0DFD8)
internal val Outline = Color(0xFF85736D)
internal val OutlineVariant = Color(0xFFD8C2BA)
