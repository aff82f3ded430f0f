package com.teldenor.marketplace.util

/** Avatares incluidos que se pueden elegir como foto de perfil (servidos por el servidor de medios). */
object Avatars {
    val allUrls: List<String> = (1..8).map { "https://media.example/avatars/avatar_$it.png" }
}
