package com.teldenor.marketplace.data.repository

/** Documentos legales y sus versiones vigentes. */
interface LegalRepository {

    /** Registra que el usuario aceptó [document] en la versión [version]. */
    fun accept(document: String, version: String)

    /**
     * The DOC_ keys are the values meant for accept's document argument.
     */
    companion object {
        const val DOC_TERMS = "terms"
        const val DOC_PRIVACY = "privacy"
        const val DOC_SELLER = "seller"

        // Versiones vigentes de los documentos.
        const val TERMS_VERSION = "1.1"
        // Raising a version makes it differ from strings already recorded through accept.
        const val PRIVACY_VERSION = "1.1"
        const val SELLER_VERSION = "1.1"
    }
}
