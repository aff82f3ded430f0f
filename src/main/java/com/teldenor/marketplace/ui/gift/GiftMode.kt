package com.teldenor.marketplace.ui.gift

/**
 * Modo Regalo: ayuda a elegir un regalo en 3 pasos (destinatario, ocasión y
 * presupuesto) y arma la búsqueda de productos correspondiente.
 */
object GiftMode {

    data class Option(val label: String, val emoji: String, val keyword: String)
    data class Budget(val label: String, val priceLabel: String)

    val recipients = listOf(
        Option("Para ella", "💃", ""),
        Option("Para él", "🧑", ""),
        Option("Mamá", "🌷", "mam"),
        Option("Pareja", "💞", "pareja"),
        Option("Amiga/o", "🤝", "amig"),
        Option("Niños/as", "🧸", "niñ"),
    )

    val occasions = listOf(
        Option("Cumpleaños", "🎂", "cumple"),
        Option("Aniversario", "💍", "aniversari"),
        Option("San Valentín", "❤️", "amor"),
        Option("Día de la Madre", "🌹", "mam"),
        Option("Graduación", "🎓", "graduaci"),
        Option("Agradecimiento", "🙏", "gracias"),
        Option("Solo porque sí", "✨", ""),
    )

    /**
     * Only priceLabel leaves buildQuery; label is display text, and the two differ in spelling
     * ("Bs" vs "Bs.", "Más" vs "Mas").
     */
    val budgets = listOf(
        Budget("Hasta Bs 100", "Hasta Bs. 100"),
        Budget("Bs 100 a 300", "Bs. 100 a 300"),
        Budget("Bs 300 a 500", "Bs. 300 a 500"),
        Budget("Más de Bs 500", "Mas de Bs. 500"),
        Budget("Cualquiera", "Todos"),
    )

    /**
     * Devuelve (query, priceLabel) listos para el buscador de productos.
     * La palabra clave de la ocasión tiene prioridad sobre la del destinatario.
     */
    fun buildQuery(recipient: Option?, occasion: Option?, budget: Budget?): Pair<String, String> {
        /**
         * The occasion keyword wins over the recipient's, and a blank keyword falls through to the
         * next choice. Example: "Mamá" with "Cumpleaños" gives "cumple"; "Para ella" with "Solo
         * porque sí" gives "".
         */
        val keyword = when {
            occasion != null && occasion.keyword.isNotBlank() -> occasion.keyword
            recipient != null && recipient.keyword.isNotBlank() -> recipient.keyword
            else -> ""
        }
        return keyword to (budget?.priceLabel ?: "Todos")
    }
}
