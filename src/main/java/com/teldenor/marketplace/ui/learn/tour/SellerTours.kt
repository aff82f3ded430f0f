package com.teldenor.marketplace.ui.learn.tour

/**
 * Each tour id is also the key passed to OnboardingPreferences for the seen flag, so renaming an
 * id changes which flag is read.
 */
object SellerTours {

    const val TOUR_MI_TIENDA = "mi_tienda"
    const val TOUR_PUBLISH = "publish"

    // ── Targets del tour de Mi tienda ──
    const val T_HERO = "mt_hero"          // tarjeta resumen de la tienda
    /**
     * Target keys must match the keys given to TourController.setRect, or the step shows with no
     * highlighted rectangle.
     */
    const val T_PUBLISH = "mt_publish"    // acción "Publicar producto"
    const val T_ORDERS = "mt_orders"      // acción "Pedidos"
    const val T_MESSAGES = "mt_messages"  // acción "Mensajes"

    /** Recorrido de bienvenida de "Mi tienda": explica el panel del vendedor de un vistazo. */
    val miTienda = listOf(
        TourStep(T_HERO, "Tu resumen de ventas", "Acá ves de un vistazo cuánto vendiste, cuántos productos tenés y tu calificación."),
        TourStep(T_PUBLISH, "Publicá un producto", "Desde acá cargás algo nuevo para vender: fotos, precio y stock."),
        TourStep(T_ORDERS, "Tus pedidos", "Cuando alguien te compra, el pedido aparece acá para que lo prepares y envíes."),
        TourStep(T_MESSAGES, "Mensajes de tus clientes", "Respondé rápido las consultas: ayuda a vender más y a tener buenas reseñas."),
        TourStep(null, "Y hay más abajo", "Bajando encontrás Gestión de tienda (personalizar, billetera, cupones) y \"Aprendé a vender\" con todas las guías. ¡Éxitos!"),
    )

    // ── Targets del tour de publicar ──
    const val P_PHOTOS = "pub_photos"      // bloque de fotos
    const val P_SUBMIT = "pub_submit"      // botón "Publicar"

    /** Recorrido de bienvenida del formulario de publicar. */
    val publish = listOf(
        TourStep(P_PHOTOS, "Empezá por las fotos", "La primera foto es la principal: usá buena luz y mostrá bien el producto. Es lo que más decide la compra."),
        TourStep(null, "Completá los datos", "Poné un título claro, una descripción, el precio en Bs. y el stock. Si tu producto tiene tallas o colores, podés cargar variantes."),
        TourStep(P_SUBMIT, "Publicá y listo", "Cuando esté todo, tocá acá para publicar. Después lo podés editar o pausar cuando quieras."),
    )

    /**
     * An unknown id gives an empty list, which TourController.start ignores, so no tour runs.
     */
    fun steps(tourId: String): List<TourStep> = when (tourId) {
        TOUR_MI_TIENDA -> miTienda
        TOUR_PUBLISH -> publish
        else -> emptyList()
    }
}
