/*
 * Assembles the app's light Material 3 color scheme from the palette constants and applies it,
 * together with ArtesanalTypography, through ArtesanalTheme. The same scheme is also exposed as
 * top-level color values for code that reads colors directly instead of through MaterialTheme.
 */
package com.teldenor.marketplace.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Background, surface and surfaceBright share one light tone, surfaceTint is the primary, and the
 * gold accent fills all four tertiary roles.
 */
private val LightColors = lightColorScheme(
    primary = Primary,
    onPrimary = OnPrimary,
    primaryContainer = PrimaryContainer,
    onPrimaryContainer = OnPrimaryContainer,
    inversePrimary = InversePrimary,
    secondary = Secondary,
    onSecondary = OnSecondary,
    secondaryContainer = SecondaryContainer,
    onSecondaryContainer = OnSecondaryContainer,
    tertiary = DoradoAndino,
    onTertiary = OnDoradoAndino,
    tertiaryContainer = DoradoAndinoContainer,
    onTertiaryContainer = OnDoradoAndinoContainer,
    background = SurfaceLight,
    onBackground = OnSurface,
    surface = SurfaceLight,
    onSurface = OnSurface,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = OnSurfaceVariant,
    surfaceTint = Primary,
    outline = Outline,
    outlineVariant = OutlineVariant,
    surfaceBright = SurfaceLight,
    surfaceDim = SurfaceDim,
    surfaceContainerLowest = SurfaceContainerLowest,
    surfaceContainerLow = SurfaceContainerLow,
    surfaceContainer = SurfaceContainer,
    surfaceContainerHigh = SurfaceContainerHigh,
    surfaceContainerHighest = SurfaceContainerHighest,
)

/** Tema de la app: esquema claro artesanal, tipografías propias y formas de Material 3. */
@Composable
fun ArtesanalTheme(content: @Composable () -> Unit) {
    // Only this light scheme is passed, and shapes are left at MaterialTheme's default.
    MaterialTheme(colorScheme = LightColors, typography = ArtesanalTypography, content = content)
}

// Tokens del esquema claro como valores fijos, para usarlos también fuera de una composición.
val primary = LightColors.primary
/**
 * These are read once from LightColors, so unlike MaterialTheme.colorScheme they do not follow a
 * different scheme set by a nested MaterialTheme.
 */
val onPrimary = LightColors.onPrimary
val primaryContainer = LightColors.primaryContainer
val onPrimaryContainer = LightColors.onPrimaryContainer
val secondary = LightColors.secondary
/**
 * Holds the tertiary role, which the scheme fills with DoradoAndino; WriteReviewScreen tints its
 * rating stars with it.
 */
val doradoAndino = LightColors.tertiary
val onSurfaceVariant = LightColors.onSurfaceVariant
val surfaceDim = LightColors.surfaceDim
val surfaceContainerLow = LightColors.surfaceContainerLow
val surfaceContainer = LightColors.surfaceContainer
val surfaceContainerHighest = LightColors.surfaceContainerHighest
