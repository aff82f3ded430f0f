package com.teldenor.marketplace.ui.info

/**
 * Documento informativo: un título y sus secciones.
 */
data class InfoDoc(val title: String, val sections: List<InfoSection>)
