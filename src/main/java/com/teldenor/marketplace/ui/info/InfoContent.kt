/*
 * Holds the fixed text for the informational screens. There are five documents, and each is an
 * InfoDoc with a title and an ordered list of InfoSection values, each with a heading and a body.
 * Callers pass one of the DOC_ ids to get, which returns the matching document, or the about
 * document for any other id. Three private constants, the legal update line, the support email and
 * the WhatsApp number, are inserted into the privacy, terms and help bodies through string
 * templates, so changing one of them updates every document that uses it. The document vals are
 * built when the object is first initialized; reading a DOC_ id does not start that, because const
 * values are inlined where they are used.
 */
package com.teldenor.marketplace.ui.info

/**
 * Contenido de las pantallas informativas.
 * Textos genéricos pensados para un marketplace de artesanías en Bolivia.
 */
object InfoContent {

    // Identificadores de los documentos.
    const val DOC_HOW_TO_BUY = "como_comprar"
    /**
     * These ids and the one above are the only strings get recognizes. The match is exact and
     * case-sensitive, so "Acerca" or an empty string is not equal to "acerca" and falls through to
     * the else branch.
     */
    const val DOC_ABOUT = "acerca"
    const val DOC_PRIVACY = "privacidad"
    const val DOC_TERMS = "terminos"
    const val DOC_HELP = "ayuda"

    // Fecha de última actualización de los documentos legales (una sola fuente).
    private const val LEGAL_UPDATED = "1 de junio de 2026"

    // Canal de soporte.
    private const val SUPPORT_EMAIL = "soporte@tienda.example"
    /**
     * The WhatsApp number appears only in the contact section of help. SUPPORT_EMAIL appears twice
     * in privacy and once each in terms and help. LEGAL_UPDATED appears only at the start of
     * privacy and terms, which keeps the two legal texts on the same update line.
     */
    private const val SUPPORT_WHATSAPP = "+591 70000000"

    /**
     * Gets its result from a single when over the id. It never throws and never returns null,
     * because every unknown id falls back to about. Each call returns the same stored InfoDoc
     * instance. For example, get("ayuda") returns help, while get("help") or get("") returns
     * about.
     */
    fun get(id: String): InfoDoc = when (id) {
        // There is one branch for each DOC_ constant. A new document needs a new constant, a new
        // private val and a new branch here. If the branch is missing, its id silently shows the
        // about text.
        DOC_HOW_TO_BUY -> howToBuy
        DOC_ABOUT -> about
        DOC_PRIVACY -> privacy
        DOC_TERMS -> terms
        DOC_HELP -> help
        else -> about
    }

    /**
     * Has four sections. The four purchase steps are a single body string joined with "\n", so
     * they are lines inside one section, not separate sections. The "¿Cómo compro?" section of
     * help describes the same flow in short form, so a change to the purchase steps has to be made
     * in both places.
     */
    private val howToBuy = InfoDoc(
        title = "Comprar con confianza",
        sections = listOf(
            InfoSection(
                "Comprá en 4 pasos",
                "1. Elegí el producto y agregalo al carrito.\n" +
                    "2. Ingresá tus datos de entrega.\n" +
                    "3. Pagá escaneando el QR y subí la foto de tu comprobante.\n" +
                    "4. Verificamos el pago y el artesano prepara tu pedido."
            ),
            InfoSection(
                "Tu pago es verificado",
                "Cada comprobante de pago es revisado por nuestro equipo antes de confirmar el pedido. " +
                    "Recién cuando el pago está confirmado, el artesano empieza a preparar tu compra. " +
                    "Así evitamos malentendidos y te damos seguridad en cada transacción."
            ),
            InfoSection(
                "Seguí tu pedido",
                "Desde \"Mis transacciones\" podés ver en todo momento el estado de tu compra: " +
                    "confirmado, en preparación, enviado y entregado. Cuando lo recibas, confirmás " +
                    "la entrega y podés dejar tu reseña."
            ),
            InfoSection(
                "Comprás directo al artesano",
                "No hay intermediarios: tu compra apoya directamente a artesanos bolivianos. " +
                    "Podés ver el perfil de cada uno y consultarle por chat antes de comprar."
            )
        )
    )

    /**
     * Has three sections. The body parts are joined with a trailing space and no "\n", so each
     * body is one flowing paragraph, and no constant is interpolated. Because this is also the
     * fallback in get, it is what the screen shows for any unrecognized id.
     */
    private val about = InfoDoc(
        title = "Acerca de Artesanía Bolivia",
        sections = listOf(
            InfoSection(
                "Qué es",
                "Artesanía Bolivia es un marketplace que conecta a artesanos bolivianos directamente con " +
                    "compradores, sin intermediarios. Cada pieza es hecha a mano y cuenta una historia."
            ),
            InfoSection(
                "Nuestra misión",
                "Dar a los artesanos un canal justo para vender su trabajo y a los compradores acceso " +
                    "a productos auténticos, con un pago seguro y trato directo con quien los hace."
            ),
            InfoSection(
                "Una sola cuenta",
                "Con tu misma cuenta podés comprar y, si algún día querés, vender lo que hacés. " +
                    "Sin trámites ni cuentas separadas."
            )
        )
    )

    /**
     * Has eleven sections. The first has an empty heading, and its body opens with the
     * LEGAL_UPDATED template followed by a blank line. Each bullet list is kept inside one body
     * string: items start with "•", and continuation lines start with two spaces. The line breaks
     * are fixed "\n" characters within sentences, so they are part of the content, and editing a
     * sentence means moving those breaks by hand. SUPPORT_EMAIL is interpolated in the
     * responsibility section and in the rights section.
     */
    private val privacy = InfoDoc(
        title = "Política de privacidad",
        sections = listOf(
            InfoSection(
                "",
                "Última actualización: $LEGAL_UPDATED.\n\n" +
                    "En Artesanía Bolivia respetamos tu privacidad. Esta política explica qué datos\n" +
                    "recopilamos, para qué los usamos y qué derechos tenés sobre ellos, en el marco de\n" +
                    "la Constitución Política del Estado (derecho a la privacidad e intimidad y la Acción\n" +
                    "de Protección de Privacidad, art. 130) y la normativa boliviana aplicable."
            ),
            InfoSection(
                "Quién es responsable de tus datos",
                "El responsable del tratamiento de tus datos es el equipo de Artesanía Bolivia,\n" +
                    "operador de esta aplicación. Para cualquier consulta sobre tus datos podés\n" +
                    "escribirnos a $SUPPORT_EMAIL."
            ),
            InfoSection(
                "Qué datos recopilamos",
                "Recopilamos únicamente lo necesario para que la app funcione:\n\n" +
                    "• De tu cuenta: nombre, correo electrónico, ciudad y tu foto de perfil (si la subís).\n" +
                    "• De tus compras y ventas: pedidos, dirección y datos de entrega, teléfono de contacto\n" +
                    "  y el historial de tus transacciones.\n" +
                    "• De tus pagos: la imagen del comprobante que subís para verificar la compra. No\n" +
                    "  guardamos los datos de tu cuenta bancaria, números de tarjeta ni claves.\n" +
                    "• Contenido que generás: fotos de los productos que publicás, mensajes del chat y\n" +
                    "  reseñas.\n" +
                    "• Si te verificás como artesano: la foto de tu documento de identidad (ver sección\n" +
                    "  aparte).\n" +
                    "• Datos técnicos: un identificador para enviarte notificaciones (token de Firebase\n" +
                    "  Cloud Messaging) y datos básicos del funcionamiento de la app."
            ),
            InfoSection(
                "Para qué usamos tus datos",
                "Usamos tus datos para: crear y administrar tu cuenta; procesar y dar seguimiento a\n" +
                    "tus pedidos; verificar los pagos; permitir el contacto entre comprador y artesano;\n" +
                    "enviarte notificaciones sobre tus compras, ventas y mensajes; prevenir fraudes y\n" +
                    "resolver disputas; y mejorar la app. No usamos tus datos para fines distintos a\n" +
                    "estos sin tu consentimiento."
            ),
            InfoSection(
                "Con quién los compartimos",
                "No vendemos tus datos. Los compartimos solo en la medida necesaria:\n\n" +
                    "• Con el artesano o el comprador de tu transacción: para concretar la venta y el\n" +
                    "  envío (por ejemplo, el artesano necesita tu nombre, dirección y teléfono para\n" +
                    "  enviarte el pedido).\n" +
                    "• Con proveedores que nos dan servicio, principalmente Google Firebase (autenticación\n" +
                    "  e inicio de sesión, y notificaciones push). Estos proveedores pueden almacenar\n" +
                    "  datos en servidores fuera de Bolivia, bajo sus propias políticas de seguridad.\n" +
                    "• Con autoridades, cuando la ley lo exija."
            ),
            InfoSection(
                "Foto de tu documento (verificación de artesano)",
                "Si elegís verificarte como artesano, te pedimos una foto de tu documento de\n" +
                    "identidad. La usamos únicamente para confirmar tu identidad y otorgarte la insignia\n" +
                    "de \"Verificado\". Es un dato sensible: lo tratamos con especial cuidado, no lo\n" +
                    "mostramos a otros usuarios y lo conservamos solo mientras tu cuenta esté verificada."
            ),
            InfoSection(
                "Dónde se guardan y por cuánto tiempo",
                "Tus datos se alojan en nuestros servidores y en los servicios de Google Firebase.\n" +
                    "Los conservamos mientras tu cuenta esté activa y el tiempo necesario para cumplir\n" +
                    "obligaciones legales, contables o resolver disputas. Si cerrás tu cuenta, eliminamos\n" +
                    "o anonimizamos tus datos personales, salvo los que debamos conservar por ley."
            ),
            InfoSection(
                "Seguridad",
                "Aplicamos medidas razonables para proteger tus datos contra accesos no autorizados,\n" +
                    "pérdida o alteración. Ningún sistema es 100% infalible, pero trabajamos para mejorar\n" +
                    "continuamente nuestra seguridad. Cuidá tu contraseña y no la compartas."
            ),
            InfoSection(
                "Tus derechos",
                "Tenés derecho a acceder a tus datos, corregirlos, actualizarlos y solicitar su\n" +
                    "eliminación, así como a oponerte a ciertos usos. Podés editar tu perfil desde la app\n" +
                    "en cualquier momento y pedir la baja de tu cuenta. Para ejercer estos derechos,\n" +
                    "escribinos a $SUPPORT_EMAIL. Si considerás que tus datos no fueron tratados\n" +
                    "correctamente, podés acudir a la Acción de Protección de Privacidad prevista en la\n" +
                    "Constitución."
            ),
            InfoSection(
                "Menores de edad",
                "La app está pensada para personas mayores de edad. Si sos menor, usala con la\n" +
                    "supervisión de tu madre, padre o tutor."
            ),
            InfoSection(
                "Cambios a esta política",
                "Podemos actualizar esta política. Si hacemos cambios importantes, te lo avisaremos\n" +
                    "dentro de la app. El uso continuado después de un cambio implica que aceptás la\n" +
                    "versión actualizada."
            )
        )
    )

    /**
     * Has thirteen sections and follows the same opening pattern as privacy: an empty heading,
     * then a body that starts with the LEGAL_UPDATED template. The commission percentage, the
     * currency and the payment methods in the pricing section are literal text, not values read
     * from a constant, so nothing keeps them in step with any other part of the program.
     * SUPPORT_EMAIL appears only in the last section, and its body uses the same fixed "\n" breaks
     * as privacy.
     */
    private val terms = InfoDoc(
        title = "Términos y condiciones",
        sections = listOf(
            InfoSection(
                "",
                "Última actualización: $LEGAL_UPDATED.\n\n" +
                    "Estos términos regulan el uso de Artesanía Bolivia. Al crear una cuenta o usar la\n" +
                    "app, aceptás estos términos. Se rigen por las leyes del Estado Plurinacional de\n" +
                    "Bolivia, incluida la Ley N° 453 de defensa de las consumidoras y los consumidores."
            ),
            InfoSection(
                "Qué es la plataforma (y qué no es)",
                "Artesanía Bolivia es una plataforma tecnológica que conecta a artesanos (vendedores)\n" +
                    "con compradores. NO somos los fabricantes ni los vendedores de los productos: la\n" +
                    "compraventa es un contrato directo entre el comprador y el artesano. Nuestro rol es\n" +
                    "facilitar el contacto, el pago seguro y el seguimiento del pedido, y mediar si hay\n" +
                    "inconvenientes."
            ),
            InfoSection(
                "Tu cuenta",
                "Con una sola cuenta podés comprar y vender. Te comprometés a dar información veraz y\n" +
                    "a mantener actualizada tu información. Sos responsable de la actividad realizada\n" +
                    "desde tu cuenta y de cuidar tu contraseña. Podés cerrar tu cuenta cuando quieras."
            ),
            InfoSection(
                "Publicar y vender",
                "Si publicás productos, garantizás que: son lícitos y de tu propiedad o tenés derecho\n" +
                    "a venderlos; las fotos y descripciones son veraces y propias; y que el producto\n" +
                    "entregado coincide con lo publicado. No se permite publicar productos prohibidos,\n" +
                    "falsificados ni que infrinjan derechos de terceros. Como vendedor, sos responsable de\n" +
                    "la calidad de tu producto y de coordinar el envío."
            ),
            InfoSection(
                "Precios, comisión y pagos",
                "Los precios los fija cada artesano, en bolivianos (Bs). El pago se realiza mediante\n" +
                    "QR o transferencia y se confirma tras verificar el comprobante. Para tu seguridad,\n" +
                    "el dinero se retiene (escrow) y recién se libera al artesano cuando confirmás que\n" +
                    "recibiste el pedido. La plataforma cobra una comisión por cada venta concretada\n" +
                    "(actualmente 5%), que se descuenta de la liquidación al artesano."
            ),
            InfoSection(
                "Envíos y entrega",
                "El artesano es responsable de enviar el producto en un plazo razonable y de cargar\n" +
                    "la información de envío (transporte/guía y tiempo estimado). El costo y la modalidad\n" +
                    "de envío se acuerdan según el caso. Cuando recibas el pedido, confirmá la entrega\n" +
                    "desde la app para liberar el pago al artesano y poder dejar tu reseña."
            ),
            InfoSection(
                "Devoluciones, garantía y disputas",
                "Como comprador, tenés los derechos que reconoce la Ley N° 453 (entre ellos, recibir\n" +
                    "un producto idóneo y acorde a lo ofrecido). Si el producto no llega, llega dañado o\n" +
                    "no coincide con la publicación, podés reportar el problema desde la app: el pago\n" +
                    "queda retenido y nuestro equipo media para buscar una solución justa (reembolso,\n" +
                    "reposición u otra), según el caso."
            ),
            InfoSection(
                "Obligaciones tributarias",
                "Cada artesano es responsable de cumplir sus propias obligaciones tributarias ante el\n" +
                    "Servicio de Impuestos Nacionales (por ejemplo, emisión de factura cuando corresponda).\n" +
                    "La plataforma no actúa como agente de retención de impuestos de los vendedores."
            ),
            InfoSection(
                "Conductas prohibidas",
                "No está permitido: usar la app para fines ilícitos o fraudulentos; suplantar a otra\n" +
                    "persona; publicar contenido ofensivo, falso o que infrinja derechos de terceros;\n" +
                    "intentar vulnerar la seguridad del sistema; ni acordar pagos por fuera de la\n" +
                    "plataforma para evadir la comisión o las protecciones al comprador."
            ),
            InfoSection(
                "Propiedad intelectual",
                "El contenido que subís (fotos, textos) sigue siendo tuyo; al publicarlo, nos otorgás\n" +
                    "una licencia para mostrarlo dentro de la app y promocionarlo. La marca, el diseño y\n" +
                    "el software de Artesanía Bolivia son de la plataforma y no pueden usarse sin permiso."
            ),
            InfoSection(
                "Responsabilidad",
                "Hacemos un esfuerzo razonable para que la app funcione bien y para verificar pagos,\n" +
                    "pero no garantizamos la calidad de los productos de terceros ni la disponibilidad\n" +
                    "ininterrumpida del servicio. En la medida que permita la ley, nuestra responsabilidad\n" +
                    "se limita a mediar de buena fe y, cuando corresponda, gestionar el reembolso del pago\n" +
                    "retenido."
            ),
            InfoSection(
                "Suspensión y cierre de cuentas",
                "Podemos suspender o cerrar cuentas que incumplan estos términos, cometan fraude o\n" +
                    "perjudiquen a otros usuarios, procurando avisar cuando sea posible."
            ),
            InfoSection(
                "Ley aplicable y contacto",
                "Estos términos se rigen por las leyes del Estado Plurinacional de Bolivia y cualquier\n" +
                    "controversia se someterá a los tribunales competentes de Bolivia. Podemos actualizar\n" +
                    "estos términos y te avisaremos dentro de la app. Para consultas: $SUPPORT_EMAIL."
            )
        )
    )

    /**
     * Has four sections. The screen names shown in quotes, such as "Publicar un producto" and "Mis
     * transacciones › Ventas", are plain literal text and are not linked to anything, so they must
     * be edited by hand if those labels change. The contact section puts each channel on its own
     * line with "\n", filling in SUPPORT_EMAIL and SUPPORT_WHATSAPP through templates.
     */
    private val help = InfoDoc(
        title = "Ayuda y soporte",
        sections = listOf(
            InfoSection(
                "¿Cómo compro?",
                "Agregá productos al carrito, completá tus datos de entrega, pagá por QR y subí tu " +
                    "comprobante. Verificamos el pago y el artesano prepara tu pedido."
            ),
            InfoSection(
                "¿Cómo vendo?",
                "Desde tu perfil tocá \"Publicar un producto\", completá los datos y subí fotos. " +
                    "Cuando alguien te compre y el pago esté confirmado, lo verás en " +
                    "\"Mis transacciones › Ventas\"."
            ),
            InfoSection(
                "¿Problemas con un pedido?",
                "Escribile al artesano (o al comprador) por el chat desde el detalle del producto o " +
                    "del pedido. La mayoría de los temas se resuelven coordinando directamente. Si no " +
                    "llegan a un acuerdo, podés reportar el problema desde el detalle del pedido y " +
                    "nuestro equipo media."
            ),
            InfoSection(
                "Contacto",
                "¿Necesitás ayuda? Escribinos:\n" +
                    "Correo: $SUPPORT_EMAIL\n" +
                    "WhatsApp: $SUPPORT_WHATSAPP\n" +
                    "Te respondemos lo antes posible."
            )
        )
    )
}
