package com.teldenor.marketplace.util

import java.text.Normalizer

/**
 * Forma única de los hashtags: sin '#', en minúsculas, sin tildes y sólo letras, números y '_'.
 * Así "#Tejido Andino" y "tejidoandino" son el mismo hashtag.
 */
object Hashtags {
    fun normalize(raw: String): String =
        Normalizer.normalize(raw.trim().removePrefix("#"), Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")
            .lowercase()
            .replace(Regex("[^a-z0-9_]"), "")

    /** "tejido" → "#tejido". */
    fun display(tag: String): String = "#" + normalize(tag)

    /** Varios hashtags de un texto pegado: separados por comas, espacios o '#'; sin repetidos. */
    fun parse(raw: String): List<String> =
        raw.split(',', ' ', '#', '\n', '\t').map { normalize(it) }.filter { it.isNotEmpty() }.distinct()
}
