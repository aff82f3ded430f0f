/*
 * Paints a store's themed background onto a Compose canvas: a solid fill, then one tiled pattern
 * in a translucent pattern color. parseAccentColor turns the theme's hex strings into colors.
 * drawStoreBackground picks the pattern by name, and StoreThemeThumb renders it at a given dp
 * size. Pattern spacing is in raw pixels, so tiles keep their size whatever the canvas size.
 */
package com.teldenor.marketplace.ui.artisans

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import com.teldenor.marketplace.data.model.StoreThemeConfig
import kotlin.math.PI
import kotlin.math.sin

// Fondo personalizado de la tienda: color de fondo y patrón dibujados de forma
// programática (Canvas/Path).

private const val PATTERN_ALPHA = 0.14f

// "#RRGGBB" (con o sin '#') a Color opaco; null si el texto no es un hex de 6 dígitos.
fun parseAccentColor(hex: String): Color? {
    val digits = hex.trim().removePrefix("#")
    // Accepts exactly six hex digits in either case. For example, "#1a2B3c" passes, while "#fff"
    // and "12345g" return null.
    if (digits.length != 6 || !digits.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) return null
    // ORing the 24-bit RGB value with the alpha byte forces full opacity, so "1A2B3C" becomes
    // 0xFF1A2B3C.
    return Color(0xFF000000 or digits.toLong(16))
}

// Pinta el fondo personalizado completo (color de fondo + patrón) sobre el DrawScope actual.
// Si la tienda no tiene tema activo o el color de fondo no es válido, no hace nada.
fun DrawScope.drawStoreBackground(theme: StoreThemeConfig) {
    if (!theme.isActive) return

    val bg = parseAccentColor(theme.bgColor) ?: return
    drawRect(bg)

    // A missing or invalid pattern color leaves only the plain fill. Otherwise every pattern is
    // drawn at 14% alpha.
    val patternBase = parseAccentColor(theme.patternColor) ?: return
    val c = patternBase.copy(alpha = PATTERN_ALPHA)
    val w = size.width
    val h = size.height

    // A pattern name that matches no branch draws nothing beyond the fill.
    when (theme.pattern) {
        "puntos" -> {
            val g = 42f; val r = 4.5f
            var y = g / 2; while (y < h) { var x = g / 2; while (x < w) { drawCircle(c, r, Offset(x, y)); x += g }; y += g }
        }
        "rayas" -> {
            val g = 60f; val sw = 14f
            // Starting at x = -h lets stripes begin left of the canvas, so the bottom-left corner
            // is covered too. Each stripe rises at 45 degrees across the full height.
            var x = -h; while (x < w) { drawLine(c, Offset(x, h), Offset(x + h, 0f), sw); x += g }
        }
        "patas" -> {
            // Huellita de 4 deditos + almohadilla, en 5 círculos a escala
            val g = 58f; val s = 16f
            var y = g / 2; var row = 0
            while (y < h) {
                // Odd rows shift by half a tile (29 px), which staggers the paws.
                var x = if (row % 2 == 0) g / 2 else g
                while (x < w) {
                    // The pad is the large circle just below the tile center. Four toes of radius
                    // 0.2·s sit above it, with the outer toes lower than the inner ones.
                    drawCircle(c, s * 0.50f, Offset(x, y + s * 0.28f))
                    drawCircle(c, s * 0.20f, Offset(x - s * 0.45f, y - s * 0.12f))
                    drawCircle(c, s * 0.20f, Offset(x - s * 0.16f, y - s * 0.42f))
                    drawCircle(c, s * 0.20f, Offset(x + s * 0.16f, y - s * 0.42f))
                    drawCircle(c, s * 0.20f, Offset(x + s * 0.45f, y - s * 0.12f))
                    x += g
                }
                y += g; row++
            }
        }
        "corazones" -> {
            val g = 46f; val r = 6f
            var y = g / 2; var row = 0
            while (y < h) {
                var x = if (row % 2 == 0) g / 2 else g
                while (x < w) {
                    drawCircle(c, r, Offset(x - r * 0.6f, y)); drawCircle(c, r, Offset(x + r * 0.6f, y))
                    // The triangle under the two circles forms the heart's point, ending 1.8·r
                    // below the row center.
                    val tri = Path().apply { moveTo(x - r * 1.15f, y + r * 0.35f); lineTo(x + r * 1.15f, y + r * 0.35f); lineTo(x, y + r * 1.8f); close() }
                    drawPath(tri, c); x += g
                }
                y += g; row++
            }
        }
        "ondas" -> {
            val g = 30f; val amp = 5f
            var y = g
            while (y < h) {
                var prev = Offset(0f, y); var x = 0f
                // Approximates a sine wave with a 64 px period by joining 7 px segments of 2.5 px
                // stroke.
                while (x <= w) { val yy = y + amp * sin((x / 64f) * 2.0 * PI).toFloat(); val cur = Offset(x, yy); drawLine(c, prev, cur, 2.5f); prev = cur; x += 7f }
                y += g
            }
        }
        "rombos" -> {
            val g = 48f; var y = 0f
            // Running one tile past the height and width completes the diamonds along the bottom
            // and right edges.
            while (y < h + g) {
                var x = 0f
                while (x < w + g) {
                    val d = Path().apply { moveTo(x, y - g / 2); lineTo(x + g / 2, y); lineTo(x, y + g / 2); lineTo(x - g / 2, y); close() }
                    drawPath(d, c, style = Stroke(width = 1.6f)); x += g
                }
                y += g
            }
        }
        "triangulos" -> {
            val s = 30f; var y = 0f; var row = 0
            while (y < h + s) {
                var x = if (row % 2 == 0) 0f else s / 2
                while (x < w + s) {
                    val t = Path().apply { moveTo(x, y + s * 0.85f); lineTo(x + s / 2, y); lineTo(x + s, y + s * 0.85f); close() }
                    drawPath(t, c, style = Stroke(width = 2f)); x += s
                }
                // Rows advance by 0.85·s, the triangle height, so adjacent rows touch.
                y += s * 0.85f; row++
            }
        }
        "cuadricula" -> {
            val g = 46f
            var x = 0f; while (x < w) { drawLine(c, Offset(x, 0f), Offset(x, h), 1.5f); x += g }
            var y = 0f; while (y < h) { drawLine(c, Offset(0f, y), Offset(w, y), 1.5f); y += g }
        }
        "chevron" -> {
            val g = 34f; val amp = 22f
            var y = 0f
            while (y < h + g) {
                var x = 0f
                while (x < w) {
                    // Each zigzag rises amp/2 over 22 px and falls back, repeating every 44 px.
                    drawLine(c, Offset(x, y), Offset(x + amp, y - amp / 2), 3f)
                    drawLine(c, Offset(x + amp, y - amp / 2), Offset(x + amp * 2, y), 3f)
                    x += amp * 2
                }
                y += g
            }
        }
        "cuadros" -> {
            val g = 28f; val bw = 14f
            // Where vertical and horizontal 14 px bands cross, the translucent color is drawn
            // twice, so crossings look darker.
            var x = 0f; while (x < w) { drawRect(c, Offset(x, 0f), Size(bw, h)); x += g }
            var y = 0f; while (y < h) { drawRect(c, Offset(0f, y), Size(w, bw)); y += g }
        }
    }
}

// Mini-vista del fondo de la tienda.
@Composable
fun StoreThemeThumb(theme: StoreThemeConfig, sizeDp: Dp) {
    Canvas(modifier = Modifier.size(sizeDp)) { drawStoreBackground(theme) }
}
