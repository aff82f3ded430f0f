/*
 * Defines the app's type scale: three font families loaded from bundled font resources, plus a
 * Typography that copies each Material 3 default style from Base. Each copy keeps the default size
 * and line height and swaps the family and, for most roles, the weight. ArtesanalTheme hands
 * ArtesanalTypography to MaterialTheme.
 */
package com.teldenor.marketplace.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.teldenor.marketplace.R

// Playfair Display para títulos grandes; Plus Jakarta Sans para títulos y etiquetas; Nunito Sans
// para el texto corrido.
private val PlayfairDisplay = FontFamily(
    Font(R.font.playfair_display_semibold, FontWeight.SemiBold),
    Font(R.font.playfair_display_bold, FontWeight.Bold),
    Font(R.font.playfair_display_extrabold, FontWeight.ExtraBold),
)

/**
 * Serves the title and label roles: titles use SemiBold or Bold, labels SemiBold or Medium.
 */
private val PlusJakartaSans = FontFamily(
    Font(R.font.plus_jakarta_sans_regular, FontWeight.Normal),
    Font(R.font.plus_jakarta_sans_medium, FontWeight.Medium),
    Font(R.font.plus_jakarta_sans_semibold, FontWeight.SemiBold),
    Font(R.font.plus_jakarta_sans_bold, FontWeight.Bold),
    Font(R.font.plus_jakarta_sans_extrabold, FontWeight.ExtraBold),
)

/**
 * Serves only the three body roles, which change family but keep the weight Base gives them.
 */
private val NunitoSans = FontFamily(
    Font(R.font.nunito_sans_regular, FontWeight.Normal),
    Font(R.font.nunito_sans_semibold, FontWeight.SemiBold),
    Font(R.font.nunito_sans_bold, FontWeight.Bold),
    Font(R.font.nunito_sans_extrabold, FontWeight.ExtraBold),
)

// Tamaños de Material 3; solo cambian familia y peso.
private val Base = Typography()

/**
 * Sizes come from Base. For example, titleMedium keeps its default size and becomes Plus Jakarta
 * Sans SemiBold, and WriteReviewScreen's heading then copies it again with Bold. The display
 * styles and headlineLarge are Playfair Bold, while headlineMedium and headlineSmall are Playfair
 * SemiBold.
 */
internal val ArtesanalTypography = Typography(
    displayLarge = Base.displayLarge.copy(fontFamily = PlayfairDisplay, fontWeight = FontWeight.Bold),
    displayMedium = Base.displayMedium.copy(fontFamily = PlayfairDisplay, fontWeight = FontWeight.Bold),
    displaySmall = Base.displaySmall.copy(fontFamily = PlayfairDisplay, fontWeight = FontWeight.Bold),
    headlineLarge = Base.headlineLarge.copy(fontFamily = PlayfairDisplay, fontWeight = FontWeight.Bold),
    headlineMedium = Base.headlineMedium.copy(fontFamily = PlayfairDisplay, fontWeight = FontWeight.SemiBold),
    headlineSmall = Base.headlineSmall.copy(fontFamily = PlayfairDisplay, fontWeight = FontWeight.SemiBold),
    titleLarge = Base.titleLarge.copy(fontFamily = PlusJakartaSans, fontWeight = FontWeight.Bold),
    titleMedium = Base.titleMedium.copy(fontFamily = PlusJakartaSans, fontWeight = FontWeight.SemiBold),
    titleSmall = Base.titleSmall.copy(fontFamily = PlusJakartaSans, fontWeight = FontWeight.SemiBold),
    bodyLarge = Base.bodyLarge.copy(fontFamily = NunitoSans),
    bodyMedium = Base.bodyMedium.copy(fontFamily = NunitoSans),
    bodySmall = Base.bodySmall.copy(fontFamily = NunitoSans),
    labelLarge = Base.labelLarge.copy(fontFamily = PlusJakartaSans, fontWeight = FontWeight.SemiBold),
    labelMedium = Base.labelMedium.copy(fontFamily = PlusJakartaSans, fontWeight = FontWeight.Medium),
    labelSmall = Base.labelSmall.copy(fontFamily = PlusJakartaSans, fontWeight = FontWeight.Medium),
)
