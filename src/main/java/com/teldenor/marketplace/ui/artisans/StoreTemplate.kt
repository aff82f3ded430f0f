package com.teldenor.marketplace.ui.artisans

import com.teldenor.marketplace.data.model.StoreSectionsConfig

/**
 * Plantilla de visualización de una tienda.
 */
enum class StoreTemplate(
    val id: String,
    val displayName: String,
    /** texto-guía ("para qué estilo de tienda sirve") */
    val tagline: String,
) {
    CLASICA(
        id = "clasica",
        displayName = "Clásica",
        tagline = "Tarjeta de presentación, confianza y cuadrícula",
    ),
    GALERIA(
        id = "galeria",
        displayName = "Galería",
        tagline = "Portada protagonista, destacados y fotos grandes",
    ),
    BOUTIQUE(
        id = "boutique",
        displayName = "Boutique",
        tagline = "Editorial: colecciones con imagen y aire elegante",
    ),
    FERIA(
        id = "feria",
        displayName = "Feria",
        tagline = "Densa y directa, con vitrinas como puesto de feria",
    );

    companion object {
        /**
         * Ids compare exactly, so a case mismatch, an empty string or any unrecognized id falls
         * back to CLASICA instead of failing.
         */
        fun fromId(id: String): StoreTemplate =
            entries.firstOrNull { it.id == id } ?: CLASICA
    }
}

/**
 * Visibilidad inicial de una sección cuando el vendedor aún no la eligió: cada plantilla muestra
 * lo que la caracteriza (Clásica la confianza, Galería los destacados, Boutique las colecciones)
 * y Feria, densa, todo.
 */
fun defaultSectionVisible(template: StoreTemplate, sectionId: String): Boolean = when (sectionId) {
    StoreSectionsConfig.SECTION_STATS -> template == StoreTemplate.CLASICA || template == StoreTemplate.FERIA
    StoreSectionsConfig.SECTION_FEATURED -> template == StoreTemplate.GALERIA || template == StoreTemplate.FERIA
    StoreSectionsConfig.SECTION_COLLECTIONS -> template == StoreTemplate.BOUTIQUE || template == StoreTemplate.FERIA
    else -> true
}
