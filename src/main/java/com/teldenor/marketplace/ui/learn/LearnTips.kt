package com.teldenor.marketplace.ui.learn

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material.icons.outlined.PhotoCamera

/**
 * Catálogo de tips contextuales. [LearnTip.guideId] indica la guía a la que lleva cada tip.
 */
object LearnTips {
    /** Vitrina sin productos → guía de publicar. */
    val EMPTY_STORE = LearnTip(
        id = "tip_empty_store",
        message = "¿Primera vez? Aprendé a publicar tu primer producto en pasos simples.",
        icon = Icons.Outlined.PhotoCamera,
        guideId = "publicar",
    )

    /** Formulario de publicación → guía de publicar. */
    val PUBLISH_FORM = LearnTip(
        id = "tip_publish_form",
        message = "La primera foto es la que más vende. Mirá los consejos para publicar.",
        icon = Icons.Outlined.Lightbulb,
        guideId = "publicar",
    )

    /** Pedido recibido → guía del pedido. */
    val RECEIVED_ORDER = LearnTip(
        id = "tip_received_order",
        message = "¿Te llegó un pedido? Así lo confirmás, preparás y cobrás.",
        icon = Icons.Outlined.Inventory2,
        guideId = "pedido",
    )
}
