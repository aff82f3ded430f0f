package com.teldenor.marketplace.ui.artisan

import java.time.LocalDate

/** Ventana actual y la ventana previa de comparación. */
internal data class Ranges(val curStart: LocalDate, val curEnd: LocalDate, val prevStart: LocalDate, val prevEnd: LocalDate)
