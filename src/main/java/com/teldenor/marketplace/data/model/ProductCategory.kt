package com.teldenor.marketplace.data.model

/**
 * Categorías del marketplace artesanal, con preset de variantes cuando aplica.
 */
data class ProductCategory(
    val id: String,
    val name: String,
    /** Nombre del primer eje de variante (vacío = sin variantes por defecto). */
    val attr1Name: String = "",
    val attr1Options: List<String> = emptyList(),
    val attr2Name: String = "",
    val attr2Options: List<String> = emptyList(),
    /** Qué atributo define el precio: 0 = único, 1 = attr1 (ej. tamaño), 2 = attr2. */
    val priceAttr: Int = 0
) {
    /** ¿Tiene un preset de variantes (primer eje con nombre)? */
    val hasPreset: Boolean get() = attr1Name.isNotBlank()

    companion object {
        // Categories with axis names but empty option lists still count as presets through
        // hasPreset. ProductVariants treats an axis with no options as absent, and without
        // first-axis options it is inactive.
        val ALL = listOf(
            ProductCategory(
                "ropa", "Ropa",
                attr1Name = "Talla", attr1Options = listOf("S", "M", "L", "XL"),
                attr2Name = "Color", attr2Options = emptyList(),
                priceAttr = 0
            ),
            ProductCategory(
                "flores", "Rosas eternas / Flores",
                attr1Name = "Cantidad de rosas", attr1Options = listOf("6", "12", "24"),
                attr2Name = "Color", attr2Options = emptyList(),
                priceAttr = 1 // precio depende de la cantidad
            ),
            ProductCategory(
                "alimentos", "Alimentos",
                attr1Name = "Tamaño", attr1Options = listOf("Personal", "Mediano", "Familiar"),
                attr2Name = "", attr2Options = emptyList(),
                priceAttr = 1
            ),
            ProductCategory(
                "accesorios", "Accesorios / Joyería",
                attr1Name = "Modelo", attr1Options = emptyList(),
                attr2Name = "Color", attr2Options = emptyList(),
                priceAttr = 0
            ),
            ProductCategory("arte", "Arte"),
            ProductCategory("hogar", "Hogar y decoración"),
            ProductCategory("mascotas", "Mascotas"),
            ProductCategory("regalos", "Regalos y detalles"),
            ProductCategory("otros", "Otros")
        )

        // Returns null for an unknown id. If ids were duplicated, the first entry in ALL would
        // win.
        fun byId(id: String): ProductCategory? = ALL.find { it.id == id }
    }
}
