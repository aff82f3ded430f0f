/*
 * Describes a storefront background as three strings: either a loose motif with a motif color and
 * background color, or a linked image whose pattern starts with "img:". The companion object holds
 * the selectable motif presets and the image presets grouped by category. Preset.matches checks
 * whether a stored selection corresponds to a preset. fromJson and toJson round-trip the three
 * fields through a JSON object, and the all-empty default means no background.
 */
package com.teldenor.marketplace.data.model

import org.json.JSONObject

/**
 * Fondo de vitrina del artesano. Guarda SOLO la descripción (patrón y colores).
 * Todos los campos vacíos = sin fondo.
 */
data class StoreThemeConfig(
    val pattern: String = "",       // patrón motivo o "img:<key>"; vacío o "ninguno" = ninguno
    val patternColor: String = "",  // color del motivo (hex)
    val bgColor: String = ""        // color de fondo (hex)
) {
    val isImage: Boolean get() = pattern.startsWith(IMG_PREFIX)
    /**
     * Needs a pattern that is neither blank nor "ninguno", and then either an image or a
     * background color. For example, "rayas" with an empty bgColor is inactive, while "img:ropa"
     * with no colors is active.
     */
    val isActive: Boolean
        get() = pattern.isNotBlank() && pattern != PATTERN_NONE && (isImage || bgColor.isNotBlank())

    /** Preset de fondo: motivo suelto o imagen enlazada ("img:<key>"). */
    data class Preset(
        val pattern: String,
        val displayName: String,
        val patternColor: String,
        val bgColor: String
    ) {
        /** Las imágenes coinciden solo por patrón; los motivos también por colores (sin distinguir mayúsculas). */
        fun matches(pattern: String, patternColor: String, bgColor: String): Boolean =
            if (this.pattern.startsWith(IMG_PREFIX)) this.pattern == pattern
            else this.pattern == pattern
                    && this.patternColor.equals(patternColor, ignoreCase = true)
                    && this.bgColor.equals(bgColor, ignoreCase = true)
    }

    /** Grupo de imágenes enlazadas de un rubro. */
    data class CategoryThemes(val name: String, val themes: List<Preset>)

    companion object {
        const val IMG_PREFIX = "img:"
        const val PATTERN_NONE = "ninguno"

        /**
         * Image presets keep both colors empty because matches compares image presets by pattern
         * alone.
         */
        private fun img(id: String, name: String) = Preset("img:$id", name, "", "")

        /** ─── Imágenes enlazadas, agrupadas por rubro ─── */
        val IMAGE_GROUPS: List<CategoryThemes> = listOf(
            CategoryThemes("Especiales · Ropa",      listOf(img("ropa", "Andina"), img("ropa_boutique", "Boutique"), img("ropa_urbana", "Urbana"))),
            CategoryThemes("Especiales · Regalos",   listOf(img("regalos", "Artesano"), img("regalos_romantico", "Romántico"), img("regalos_lana", "De lana"))),
            CategoryThemes("Especiales · Arte",      listOf(img("arte", "Andino"), img("arte_bellas", "Bellas artes"), img("arte_digital", "Digital"))),
            CategoryThemes("Especiales · Mascotas",  listOf(img("mascotas_perros", "Perros"), img("mascotas_perros2", "Perros 2"), img("mascotas_gatos", "Gatos"), img("mascotas_gatos2", "Gatos 2"), img("mascotas_aguayo", "Aguayo"), img("mascotas_canastas", "Canastas"))),
            CategoryThemes("Especiales · Música",    listOf(img("musica", "Andina"), img("musica_moderna", "Moderna"), img("musica_oscura", "Estudio"))),
            CategoryThemes("Especiales · Hogar",     listOf(img("hogar", "Deco"), img("hogar_arq", "Arquitectura"), img("hogar_textiles", "Textiles"))),
            CategoryThemes("Especiales · Servicios", listOf(img("servicios", "Planificación"), img("servicios_admin", "Administración"), img("servicios_logistica", "Logística")))
        )

        /** ─── Motivos sueltos ─── */
        val PRESETS: List<Preset> = listOf(
            Preset("rayas",      "Rayas",     "#EAD9B0", "#FFF9EF"),
            Preset("puntos",     "Puntos",    "#E6DAC4", "#FFFDF8"),
            Preset("cuadricula", "Cuadrícula","#E2D8C4", "#FBF8F2"),
            Preset("ondas",      "Ondas",     "#CBDAD6", "#F4F7F6"),
            Preset("rombos",     "Rombos",    "#E8D2C6", "#FBF6F3"),
            Preset("chevron",    "Chevron",   "#D8CEE6", "#F6F4FA")
        )

        // Alias de IMAGE_GROUPS
        val CATEGORY_THEMES: List<CategoryThemes> = IMAGE_GROUPS

        fun fromJson(raw: String): StoreThemeConfig {
            // Blank input skips parsing and returns the inactive default.
            if (raw.isBlank()) return StoreThemeConfig()
            return try {
                val o = org.json.JSONObject(raw)
                // A key missing from the JSON reads as an empty string through optString, so
                // partial objects still build a config.
                StoreThemeConfig(
                    pattern = o.optString("pattern"),
                    patternColor = o.optString("patternColor"),
                    bgColor = o.optString("bgColor")
                )
            } catch (_: Exception) {
                // Any parse failure, such as malformed JSON, yields the empty inactive config
                // instead of throwing to the caller.
                StoreThemeConfig()
            }
        }
    }

    /**
     * Writes exactly the three keys that fromJson reads, so this output parses back to an equal
     * config.
     */
    fun toJson(): String {
        val o = org.json.JSONObject()
        o.put("pattern", pattern)
        o.put("patternColor", patternColor)
        o.put("bgColor", bgColor)
        return o.toString()
    }
}
