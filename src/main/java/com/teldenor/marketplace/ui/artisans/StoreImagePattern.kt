/*
 * Turns store theme patterns into a background for a Compose modifier. Patterns of the form
 * "img:<key>" resolve to a drawable, which is tiled behind the content. Any other pattern, or an
 * unknown key, falls back to drawStoreBackground. An inactive theme draws nothing.
 */
package com.teldenor.marketplace.ui.artisans

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.res.imageResource

import com.teldenor.marketplace.R
import com.teldenor.marketplace.data.model.StoreThemeConfig

/**
 * Resuelve un patrón "img:<clave>" al drawable correspondiente.
 * Devuelve null si el patrón no es una imagen conocida.
 */
fun storeImagePatternRes(pattern: String): Int? {
    // Without the "img:" prefix the result is null, which storeThemeBackground reads as "not an
    // image". For example, "arte" returns null while "img:arte" returns bg_store_arte.
    if (!pattern.startsWith("img:")) return null
    // Keys match exactly and case-sensitively, so "img:Arte" or "img:" with nothing after it falls
    // to else and yields null.
    return when (pattern.removePrefix("img:")) {
        "mascotas_perros" -> R.drawable.bg_store_mascotas_perros
        "mascotas_gatos" -> R.drawable.bg_store_mascotas_gatos
        "arte" -> R.drawable.bg_store_arte
        "ropa" -> R.drawable.bg_store_ropa
        "hogar" -> R.drawable.bg_store_hogar
        "musica" -> R.drawable.bg_store_musica
        "servicios" -> R.drawable.bg_store_servicios
        "regalos" -> R.drawable.bg_store_regalos
        "mascotas_perros2" -> R.drawable.bg_store_mascotas_perros2
        "mascotas_gatos2" -> R.drawable.bg_store_mascotas_gatos2
        "mascotas_aguayo" -> R.drawable.bg_store_mascotas_aguayo
        "mascotas_canastas" -> R.drawable.bg_store_mascotas_canastas
        "ropa_urbana" -> R.drawable.bg_store_ropa_urbana
        "ropa_boutique" -> R.drawable.bg_store_ropa_boutique
        "hogar_arq" -> R.drawable.bg_store_hogar_arq
        "hogar_textiles" -> R.drawable.bg_store_hogar_textiles
        "musica_moderna" -> R.drawable.bg_store_musica_moderna
        "musica_oscura" -> R.drawable.bg_store_musica_oscura
        "arte_bellas" -> R.drawable.bg_store_arte_bellas
        "arte_digital" -> R.drawable.bg_store_arte_digital
        "servicios_admin" -> R.drawable.bg_store_servicios_admin
        "servicios_logistica" -> R.drawable.bg_store_servicios_logistica
        "regalos_lana" -> R.drawable.bg_store_regalos_lana
        "regalos_romantico" -> R.drawable.bg_store_regalos_romantico
        else -> null
    }
}

/**
 * Fondo personalizado de la tienda. Si el patrón es una imagen conocida se la
 * pinta como mosaico repetido (tile) detrás del contenido; si no, se dibuja
 * con drawStoreBackground.
 */
@Composable
fun Modifier.storeThemeBackground(theme: StoreThemeConfig): Modifier {
    // An inactive theme returns the receiver unchanged, so neither the image nor
    // drawStoreBackground is drawn.
    if (!theme.isActive) return this
    val imageRes = storeImagePatternRes(theme.pattern)
    if (imageRes != null) {
        val image = ImageBitmap.imageResource(id = imageRes)
        // Keyed on the bitmap, so the shader brush is rebuilt only when the image changes, not on
        // every recomposition.
        val brush = remember(image) {
            // Repeated on both axes makes the bitmap tile across the whole area instead of
            // stretching or clamping its edge pixels.
            ShaderBrush(ImageShader(image, TileMode.Repeated, TileMode.Repeated))
        }
        // drawRect with no offset or size fills the entire drawing area behind the content with
        // the tiled brush.
        return this.drawBehind { drawRect(brush) }
    }
    // An unknown image key also reaches this branch, so it falls back to the theme's regular
    // background.
    return this.drawBehind { drawStoreBackground(theme) }
}
