/*
 * Favorites sort choices; Recientes keeps stored order, the rest sort by price or rating.
 */
package com.teldenor.marketplace.ui.favorites

enum class SortOption(val label: String) {
    Recientes     ("Recientes"),
    PrecioAsc     ("Menor precio"),
    PrecioDesc    ("Mayor precio"),
    MasValorados  ("Mejor valorados")
}
