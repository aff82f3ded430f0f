/*
 * Holds a fixed catalog of Celebration values: four one-time onboarding achievements and four
 * sales milestones. The manager picks the largest SALES_MILESTONES entry not above the sales total
 * and passes it to salesMilestone, so each listed number needs a matching branch there or nothing
 * is shown. Each id is the key the manager stores to avoid repeating a celebration, so ids must
 * stay unique and unchanged.
 */
package com.teldenor.marketplace.ui.components

/** Catálogo de todas las celebraciones de la app. */
object Celebrations {

    // ── Hitos de onboarding (únicos) ──
    val FIRST_PUBLISH = Celebration(
        id = "first_publish",
        emoji = "🎉",
        title = "¡Tu primer producto está publicado!",
        message = "Diste el primer paso como vendedor. Compartí tu tienda y que empiecen a llegar las ventas.",
        buttonText = "¡A vender!"
    )

    /**
     * Shown at most once, since the manager records first_purchase as celebrated before displaying
     * it.
     */
    val FIRST_PURCHASE = Celebration(
        id = "first_purchase",
        emoji = "🛍️",
        title = "¡Tu primera compra!",
        message = "Gracias por apoyar a quienes hacen las cosas a mano. Vas a poder seguir tu pedido desde \"Mis transacciones\".",
        buttonText = "Ver mi pedido"
    )

    val FIRST_VERIFY = Celebration(
        id = "first_verify",
        emoji = "🏅",
        title = "¡Ya sos Vendedor Verificado!",
        message = "Tus productos ahora muestran la insignia de confianza y desbloqueaste todas tus herramientas de vendedor.",
        buttonText = "Explorar Mi Tienda"
    )

    val FIRST_CUSTOMIZE = Celebration(
        id = "first_customize",
        emoji = "🎨",
        title = "¡Tu tienda tiene tu estilo!",
        message = "Personalizar tu tienda la hace más profesional y memorable. Cada detalle suma para vender más.",
        buttonText = "Se ve genial"
    )

    // ── Hitos por número de ventas ──
    val SALES_MILESTONES = listOf(10, 50, 80, 100)

    /**
     * Devuelve la celebración del hito exacto, o null si el total no es un hito.
     */
    fun salesMilestone(total: Int): Celebration? = when (total) {
        // Only this milestone sets buttonText; the other three use the Celebration default for
        // that parameter.
        100 -> Celebration(
            id = "sales_100", emoji = "👑",
            title = "¡100 VENTAS! Sos leyenda",
            message = "Cien personas confiaron en vos. Convertiste tu arte en un negocio de verdad. Estamos orgullosos de tenerte en Artesanal. 🇧🇴",
            buttonText = "¡Gracias!"
        )
        80 -> Celebration(
            id = "sales_80", emoji = "💎",
            title = "¡80 ventas! Sos una joya",
            message = "Muy pocos vendedores llegan acá. Tu trabajo y tu constancia se notan en cada pedido. ¡Admirable!"
        )
        50 -> Celebration(
            id = "sales_50", emoji = "🚀",
            title = "¡50 ventas! Esto despega",
            message = "Medio centenar de clientes felices. Tu tienda ya es una marca con seguidores. ¡Imparable!"
        )
        // With a total of 60, the largest milestone not above it is 50, so a jump from 5 to 60
        // offers only sales_50 and this branch is never reached later.
        10 -> Celebration(
            id = "sales_10", emoji = "🔥",
            title = "¡10 ventas!",
            message = "Vas tomando ritmo. Ya hay 10 personas que eligieron lo que hacés. ¡Seguí así!"
        )
        else -> null
    }
}
