package com.teldenor.marketplace.util

/**
 * Añade `?w=` a las fotos de producto para pedir sólo el ancho que vamos a
 * mostrar; cualquier otra URL se devuelve tal cual.
 */
fun thumbUrl(url: String?, width: Int = 400): String? {
    if (url.isNullOrBlank()) return url
    if (!url.contains("/uploads/products/")) return url
    if ("?" in url) return url // ya viene con parámetros; no los pisamos
    // With the default width, ".../uploads/products/a.jpg" becomes
    // ".../uploads/products/a.jpg?w=400".
    return "$url?w=$width"
}
