/*
 * Holds the seller guides as a fixed, read-only catalog that is built once when the object is
 * first accessed and is never changed afterwards. Each guide pairs one of the string ids declared
 * at the top with a title, a summary, a Material icon and an ordered list of steps, and some steps
 * also carry a tip. Screens can either walk the whole list in `all` or fetch a single guide by id
 * through `get`, which scans that same list. No state is mutable, so the two entry points can be
 * called in any order and always see the same data. Only the publishing guide sets a `videoUrl`.
 * The other guides and the tip-less steps leave those arguments out and rely on the default values
 * of `SellerGuide` and `GuideStep`.
 */
package com.teldenor.marketplace.ui.learn

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.outlined.AddPhotoAlternate

/**
 * Contenido de las guías para artesanos. Es data pura, sin UI:
 * se define una sola vez y las pantallas solo la pintan.
 *
 * Cada [SellerGuide] puede llevar un video opcional en [SellerGuide.videoUrl].
 */
object SellerGuides {

    // Id estables de cada guía
    const val GUIDE_START = "empezar"
    /**
     * These ids are the keys that `get` matches with exact, case-sensitive string equality.
     * Renaming a value therefore stops any lookup that still passes the old text, and that lookup
     * returns null instead of a guide. The values are also plain lowercase words with no spaces or
     * accents, so they can travel unchanged wherever a simple string id is expected.
     */
    const val GUIDE_PUBLISH = "publicar"
    const val GUIDE_PAYMENT = "cobro"
    /**
     * The commission id is declared here, between payment and order, but its guide is the last
     * entry in `all`. Declaration order has no effect on display order, because the list order
     * alone decides how the guides come out when iterated.
     */
    const val GUIDE_COMMISSION = "comision"
    /**
     * The order guide comes right after the payment guide in `all`. That keeps setting up how you
     * get paid ahead of the steps for handling a purchase, which is the sequence the guides' own
     * texts describe.
     */
    const val GUIDE_ORDER = "pedido"
    const val GUIDE_DELIVER = "entregar"
    /**
     * The customize guide's steps point the seller to the "Personalizar mi tienda" entry inside Mi
     * Tienda. If that label changes elsewhere, the text here has to be edited by hand, since
     * nothing links the two.
     */
    const val GUIDE_CUSTOMIZE = "personalizar"

    /**
     * The list holds seven guides in the order start, publish, payment, order, deliver, customize,
     * commission, and each id constant is used exactly once. Step counts are 5, 7, 4, 4, 5, 5 and
     * 5 respectively, and each step's position in its list is its display order. The 5% figure in
     * the commission guide exists only inside text strings. Nothing in this object computes or
     * stores a rate, so if the rate changes, the titles, summary and bodies that mention it must
     * be edited by hand. Adding a guide means adding a constant, adding an entry here with that
     * id, and keeping ids unique so `get` stays unambiguous.
     */
    val all: List<SellerGuide> = listOf(
        SellerGuide(
            id = GUIDE_START,
            title = "Cómo empezar a vender",
            summary = "Verificá tu cuenta y desbloqueá tu tienda.",
            icon = Icons.Filled.Verified,
            steps = listOf(
                GuideStep(
                    title = "Una sola cuenta",
                    body = "No necesitás crear otra cuenta para vender. Con la misma con la que comprás podés abrir tu tienda cuando quieras."
                ),
                GuideStep(
                    title = "Pedí verificarte",
                    body = "Entrá a tu Perfil y tocá \"Quiero vender\". Te vamos a pedir una foto de tu documento de identidad para confirmar que sos vos."
                ),
                GuideStep(
                    title = "Sacá una buena foto del carnet",
                    body = "Que se lea claro, sin reflejos ni dedos tapando los datos. Esa foto es privada: solo la usamos para verificarte, nadie más la ve.",
                    tip = "Apoyá el carnet en una mesa con buena luz y sacá la foto de frente."
                ),
                GuideStep(
                    title = "Esperá la aprobación",
                    body = "Revisamos tu solicitud y te avisamos con una notificación. Suele tardar poco. Mientras tanto podés ir preparando las fotos de tus productos."
                ),
                GuideStep(
                    title = "Listo: ya tenés Mi Tienda",
                    body = "Cuando te aprueban, aparece la sección \"Mi Tienda\" con tu panel: ventas, pedidos, estadísticas y la insignia de Verificado en tus productos."
                )
            )
        ),
        SellerGuide(
            id = GUIDE_PUBLISH,
            title = "Publicá tu primer producto",
            summary = "Fotos, precio, stock y variantes paso a paso.",
            icon = Icons.Outlined.AddPhotoAlternate,
            videoUrl = "https://media.example/videos/publicar.mp4",
            steps = listOf(
                GuideStep(
                    title = "Abrí \"Publicar producto\"",
                    body = "Desde Mi Tienda tocá \"Publicar producto\". Vas a completar los datos de lo que querés vender."
                ),
                GuideStep(
                    title = "Subí fotos que vendan",
                    body = "La primera foto es la más importante: es la que ve la gente en el inicio. Usá luz natural, fondo simple y mostrá el producto de varios ángulos.",
                    tip = "Cuanto mejor la foto, más clientes. Evitá fotos oscuras o borrosas."
                ),
                GuideStep(
                    title = "Poné un título claro",
                    body = "Describí qué es en pocas palabras, como lo buscaría un comprador. Ejemplo: \"Rosa eterna en caja con luz\" es mejor que \"Regalo lindo\"."
                ),
                GuideStep(
                    title = "Escribí la descripción",
                    body = "Contá el material, el tamaño, los colores disponibles y para qué sirve. Mientras más claro, menos preguntas te van a hacer por chat."
                ),
                GuideStep(
                    title = "Precio en bolivianos y stock",
                    body = "Poné el precio en Bs. y cuántas unidades tenés. Si pones stock 1, se marca como agotado apenas alguien lo compra."
                ),
                GuideStep(
                    title = "Variantes (opcional)",
                    body = "Si tu producto viene en tallas o colores, podés cargar una variante por cada combinación con su propio stock. Así el comprador elige y vos no te confundís.",
                    tip = "Si vendés siempre lo mismo sin variaciones, saltá este paso tranquilo."
                ),
                GuideStep(
                    title = "Publicá",
                    body = "Tocá publicar y tu producto ya aparece en la app. Lo podés editar o pausar cuando quieras desde \"Mis productos\"."
                )
            )
        ),
        SellerGuide(
            id = GUIDE_PAYMENT,
            title = "Configurá cómo te pagan",
            summary = "Cargá tu QR o Yape para recibir el dinero.",
            icon = Icons.Filled.QrCode2,
            steps = listOf(
                GuideStep(
                    title = "Por qué es importante",
                    body = "Para que el comprador pueda pagarte, primero tenés que decirnos a dónde querés recibir el dinero de tus ventas."
                ),
                GuideStep(
                    title = "Cargá tus datos de cobro",
                    body = "En tu billetera / datos de cobro, subí el QR de tu banco o tu Yape, o anotá los datos de tu cuenta. Es lo que usamos para pagarte lo que vendés."
                ),
                GuideStep(
                    title = "Revisá que el QR se lea",
                    body = "Subí la imagen del QR completa y nítida. Si está cortado o borroso, el pago se puede atrasar.",
                    tip = "Sacá una captura de pantalla del QR desde tu app del banco, no una foto a la pantalla."
                ),
                GuideStep(
                    title = "El pago es protegido",
                    body = "El comprador paga y el dinero queda retenido (escrow) hasta que confirme que recibió el producto. Recién ahí se libera a tu favor. Esto le da confianza a la gente para comprarte."
                )
            )
        ),
        SellerGuide(
            id = GUIDE_ORDER,
            title = "Cuando te llega un pedido",
            summary = "Confirmá el pedido y empezá a prepararlo.",
            icon = Icons.Filled.Inventory2,
            steps = listOf(
                GuideStep(
                    title = "Te avisamos al instante",
                    body = "Cuando alguien te compra, te llega una notificación. También lo ves en Mi Tienda, en \"Pedidos recibidos\", con un punto que indica los que necesitan tu atención."
                ),
                GuideStep(
                    title = "Esperá el pago confirmado",
                    body = "El comprador paga y nuestro equipo verifica el comprobante. Recién cuando el pago está confirmado tenés que empezar a preparar: así no preparás algo que no se pagó."
                ),
                GuideStep(
                    title = "Mirá el detalle del pedido",
                    body = "Abrí el pedido para ver qué producto es, qué variante (talla/color), cuántas unidades y los datos de entrega del comprador."
                ),
                GuideStep(
                    title = "Prepará con cuidado",
                    body = "Armá el pedido tal como lo publicaste. Si por algo no podés cumplir, avisale al comprador por chat lo antes posible para coordinar.",
                    tip = "Responder rápido por chat genera buenas reseñas y clientes que vuelven."
                )
            )
        ),
        SellerGuide(
            id = GUIDE_DELIVER,
            title = "Entregá y cobrá tu venta",
            summary = "Enviá, el comprador confirma y cobrás.",
            icon = Icons.Filled.LocalShipping,
            steps = listOf(
                GuideStep(
                    title = "Coordiná la entrega",
                    body = "Según lo acordado, enviás por transporte/encomienda o entregás en persona. Cargá la información de envío en el pedido para que el comprador pueda seguirlo."
                ),
                GuideStep(
                    title = "Cargá el código de seguimiento",
                    body = "Si lo mandás por flota o encomienda, anotá la empresa y el código de la guía. El comprador ve el estado y se queda tranquilo."
                ),
                GuideStep(
                    title = "El comprador confirma que recibió",
                    body = "Cuando le llega, confirma la entrega desde la app. Ese es el momento en que se libera tu pago: por eso conviene entregar bien y a tiempo."
                ),
                GuideStep(
                    title = "Cobrás tu venta",
                    body = "Una vez liberado, el monto de la venta (menos la comisión) queda a tu favor en tu billetera. Desde ahí seguís el detalle de lo que ganaste."
                ),
                GuideStep(
                    title = "Pedí tu reseña",
                    body = "Un comprador contento suele dejar reseña. Buenas reseñas = más confianza = más ventas para tu tienda.",
                    tip = "Sumá una notita de agradecimiento en el paquete: ayuda muchísimo a que te califiquen bien."
                )
            )
        ),
        SellerGuide(
            id = GUIDE_CUSTOMIZE,
            title = "Personalizá tu tienda",
            summary = "Plantilla, fondo, colores e insignias propias.",
            icon = Icons.Filled.Brush,
            steps = listOf(
                GuideStep(
                    title = "Hacé que se vea tuya",
                    body = "Desde Mi Tienda → \"Personalizar mi tienda\" podés darle tu propia identidad. Una tienda cuidada se ve más profesional y vende más."
                ),
                GuideStep(
                    title = "Elegí plantilla y fondo",
                    body = "Probá las plantillas y los fondos ilustrados. Elegí el que combine con lo que vendés (no es lo mismo una tienda de flores que una de cerámica)."
                ),
                GuideStep(
                    title = "Color e insignias",
                    body = "Ajustá el color principal e incluí insignias (\"Hecho a mano\", \"Envíos a todo el país\", etc.) que cuenten lo que te hace especial."
                ),
                GuideStep(
                    title = "Info y políticas",
                    body = "Completá la info de tu tienda y tus políticas (tiempos, envíos, cambios). Aclarar esto de entrada te evita malentendidos."
                ),
                GuideStep(
                    title = "Galería del taller",
                    body = "Subí fotos de tu taller o de cómo hacés las cosas. La gente compra más cuando ve la persona detrás del producto.",
                    tip = "Mostrar tu proceso genera confianza: es tu mejor publicidad."
                )
            )
        ),
        SellerGuide(
            id = GUIDE_COMMISSION,
            title = "Comisión y tu billetera",
            summary = "Cómo funciona el 5% y cómo cobrás.",
            icon = Icons.Filled.AccountBalanceWallet,
            steps = listOf(
                GuideStep(
                    title = "La comisión es del 5%",
                    body = "Por cada venta concretada, la plataforma cobra un 5%. Se descuenta del pago de la venta. Vos publicás gratis: solo se cobra cuando vendés."
                ),
                GuideStep(
                    title = "Poné el precio con eso en mente",
                    body = "Al definir tu precio, acordate de la comisión y de tu costo, así te queda la ganancia que esperás. Vos seguís fijando el precio que quieras."
                ),
                GuideStep(
                    title = "Tu saldo en la billetera",
                    body = "Cada venta liberada suma a tu billetera. Ahí ves cuánto vendiste, cuánto se descontó de comisión y cuánto te queda."
                ),
                GuideStep(
                    title = "Cobros en efectivo",
                    body = "Si entregás en persona y cobrás en efectivo, esa comisión queda registrada como saldo a favor de la plataforma en tu billetera, para mantener todo cuadrado."
                ),
                GuideStep(
                    title = "Cumplí para que fluya",
                    body = "Mantené tus datos de cobro al día y entregá bien: una tienda ordenada cobra más rápido y vende más seguido."
                )
            )
        )
    )

    /**
     * Performs a linear scan over `all` and returns the first guide whose id equals the argument,
     * or null when none does. That includes an empty or differently cased string: for example,
     * `get("cobro")` returns the payment guide, while `get("Cobro")` returns null. Because every
     * id in the list is distinct, the first match is also the only match, and with seven entries
     * the scan costs at most seven comparisons. Callers must handle the null result, because an
     * unknown id is not treated as an error here.
     */
    fun get(id: String): SellerGuide? = all.firstOrNull { it.id == id }
}
