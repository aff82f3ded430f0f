package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.OrderItem
import java.time.LocalDate
import kotlin.math.roundToInt

/**
 * Analítica financiera y de producto del artesano (resumen del panel "Analíticas").
 * Se calcula sobre los artículos del artesano en los pedidos pagados.
 * La comisión es fija al 5% de la venta bruta.
 */
data class SellerAnalytics(
    /** Venta bruta cobrada de tus productos (ingreso bruto). */
    val grossSales: Double,
    /** Comisión retenida por la plataforma (5% fijo de tu venta bruta). */
    val commission: Double,
    /** Ingreso neto = venta bruta menos la comisión. */
    val netEarnings: Double,
    /** Neto de los pedidos con pago ya liberado. */
    val collected: Double,
    /** Neto de los pedidos con pago aún retenido. */
    val pendingPayout: Double,
    val unitsSold: Int,
    /** Producto más vendido por unidades, o null si no hay ventas. */
    val topProductName: String?,
    val topProductUnits: Int,
) {
    val hasSales: Boolean get() = unitsSold > 0

    companion object {
        fun from(orders: List<Order>): SellerAnalytics {
            fun grossSum(list: List<Order>) = list.sumOf { o -> o.artisanItems.sumOf { it.subtotal } }
            // Only orders whose status is exactly "paid" feed every figure below; others are
            // ignored.
            val paid = orders.filter { it.paymentStatus == "paid" }

            val gross = grossSum(paid)
            val commission = gross * 0.05
            val net = gross - commission

            // Lo cobrado y lo pendiente se expresan netos de comisión.
            val netPerUnit = 0.95
            // 0.95 matches net = gross minus 5%, e.g. 200 released gross gives 190. Payouts
            // neither released nor held fall in neither bucket, so collected plus pending can be
            // below net.
            val collected = grossSum(paid.filter { it.payoutStatus == "released" }) * netPerUnit
            val pending = grossSum(paid.filter { it.payoutStatus == "held" }) * netPerUnit

            val unitsSold = paid.sumOf { o -> o.artisanItems.sumOf { it.quantity } }
            val unitsByProduct = paid
                .flatMap { it.artisanItems.asSequence() }
                .groupBy { it.productName }
                .mapValues { (_, items) -> items.sumOf { it.quantity } }
            // On a tie, the first product encountered wins; no sales gives null and zero units.
            val top = unitsByProduct.maxByOrNull { it.value }

            return SellerAnalytics(
                grossSales = gross,
                commission = commission,
                netEarnings = net,
                collected = collected,
                pendingPayout = pending,
                unitsSold = unitsSold,
                topProductName = top?.key,
                topProductUnits = top?.value ?: 0,
            )
        }
    }
}

/** Comisión que la plataforma descuenta a cada artesano. */
const val SELLER_COMMISSION_RATE = 0.05

private val DAY_LABELS = listOf("lu", "ma", "mi", "ju", "vi", "sá", "do")
private val MONTH_LABELS = listOf("ene", "feb", "mar", "abr", "may", "jun", "jul", "ago", "sep", "oct", "nov", "dic")

private fun paidDate(order: Order): LocalDate? {
    if (order.paymentStatus != "paid") return null
    return try {
        // Takes the leading yyyy-MM-dd of createdAt; a shorter or malformed value throws, and the
        // order is dropped.
        LocalDate.parse(order.createdAt.substring(0, 10))
    } catch (e: Exception) {
        null
    }
}

private val Order.gross: Double get() = artisanItems.sumOf { it.subtotal }
private val Order.units: Int get() = artisanItems.sumOf { it.quantity }

/**
 * Resumen de ventas del panel: ingresos, ventas y prendas del periodo, variación en %
 * frente al periodo anterior y barras por día. Las órdenes no pagadas o con fecha
 * inválida no cuentan.
 */
fun dashboardStatsFrom(
    orders: List<Order>,
    period: DashPeriod,
    today: LocalDate = LocalDate.now(),
): DashboardStats {
    val dated = orders.mapNotNull { o -> paidDate(o)?.let { d -> o to d } }
    // The window ends today inclusive: with 7 days it starts six days back and ends at tomorrow,
    // exclusive.
    val curStart = today.minusDays(period.days - 1)
    val curEnd = today.plusDays(1)
    // The previous window has the same length and ends where the current one starts.
    val prevStart = curStart.minusDays(period.days)

    // Rango semiabierto [s, e)
    fun inRange(d: LocalDate, s: LocalDate, e: LocalDate) = !d.isBefore(s) && d.isBefore(e)

    val current = dated.filter { (_, d) -> inRange(d, curStart, curEnd) }
    val previous = dated.filter { (_, d) -> inRange(d, prevStart, curStart) }

    val ingresos = current.sumOf { (o, _) -> o.gross }
    val prevIngresos = previous.sumOf { (o, _) -> o.gross }
    // Null when the previous period earned nothing, which avoids dividing by zero; e.g. 150
    // against 100 gives 50.
    val cambioPct = if (prevIngresos > 0) (((ingresos - prevIngresos) / prevIngresos) * 100).roundToInt() else null

    // HOY shows no bars.
    val ultimos7 = if (period == DashPeriod.HOY) {
        emptyList()
    } else {
        (0 until period.days).map { i ->
            val day = curStart.plusDays(i.toLong())
            val sum = current.filter { (_, d) -> d == day }.sumOf { (o, _) -> o.gross }
            // Only D7 gets weekday labels; dayOfWeek runs from 1 (Monday) to 7, hence the minus
            // one.
            StatBar(
                if (period == DashPeriod.D7) DAY_LABELS[day.dayOfWeek.value - 1] else "",
                sum,
            )
        }
    }

    return DashboardStats(
        ingresos,
        current.size,
        current.sumOf { (o, _) -> o.units },
        cambioPct,
        ultimos7,
    )
}

private fun ranges(period: StatsPeriod, today: LocalDate): Ranges = when (period) {
    StatsPeriod.WEEK -> {
        // Rolling seven days ending today, not a calendar week.
        val curStart = today.minusDays(6)
        Ranges(curStart, today.plusDays(1), curStart.minusDays(7), curStart)
    }
    StatsPeriod.MONTH -> {
        // The whole calendar month, compared with the whole previous month even while the current
        // one is still partial.
        val curStart = today.withDayOfMonth(1)
        Ranges(curStart, curStart.plusMonths(1), curStart.minusMonths(1), curStart)
    }
    StatsPeriod.YEAR -> {
        val curStart = today.withDayOfYear(1)
        Ranges(curStart, curStart.plusYears(1), curStart.minusYears(1), curStart)
    }
}

/**
 * Estadísticas por periodo (semana/mes/año): ingresos, colocado, gráfica y top
 * productos, comparando contra el periodo anterior.
 */
fun periodStatsFrom(
    orders: List<Order>,
    period: StatsPeriod,
    today: LocalDate = LocalDate.now(),
): PeriodStats {
    val dated = orders.mapNotNull { o -> paidDate(o)?.let { d -> o to d } }
    val r = ranges(period, today)

    // Rango semiabierto [s, e)
    fun inRange(d: LocalDate, s: LocalDate, e: LocalDate) = !d.isBefore(s) && d.isBefore(e)

    val current = dated.filter { (_, d) -> inRange(d, r.curStart, r.curEnd) }
    val previous = dated.filter { (_, d) -> inRange(d, r.prevStart, r.prevEnd) }

    val ingresos = current.sumOf { (o, _) -> o.gross }
    val prevIngresos = previous.sumOf { (o, _) -> o.gross }
    val cambioPct = if (prevIngresos > 0) (((ingresos - prevIngresos) / prevIngresos) * 100).roundToInt() else null

    // Unidades acumuladas por producto; se queda el último precio unitario visto
    val byProduct = LinkedHashMap<String, Pair<Int, Double>>()
    current.forEach { (o, _) ->
        o.artisanItems.forEach { item ->
            val acc = byProduct[item.productName]
            // Units add up; the unit price is overwritten by the last item seen.
            byProduct[item.productName] = ((acc?.first ?: 0) + item.quantity) to item.unitPrice
        }
    }
    // Stable sort: ties keep first-seen order from the LinkedHashMap.
    val top = byProduct.entries
        .map { TopProduct(it.key, it.value.first, it.value.second) }
        .sortedByDescending { it.units }
        .take(3)

    val bars = when (period) {
        StatsPeriod.WEEK -> (0..6).map { i ->
            val day = r.curStart.plusDays(i.toLong())
            StatBar(DAY_LABELS[day.dayOfWeek.value - 1], current.filter { (_, d) -> d == day }.sumOf { (o, _) -> o.gross })
        }
        StatsPeriod.MONTH -> {
            // Only weeks reached so far: day 15 gives (14 / 7) + 1 = 3 bars; days 29–31 make S5.
            val weeksInMonth = (today.dayOfMonth - 1) / 7 + 1
            (0 until weeksInMonth).map { w ->
                StatBar("S${w + 1}", current.filter { (_, d) -> (d.dayOfMonth - 1) / 7 == w }.sumOf { (o, _) -> o.gross })
            }
        }
        StatsPeriod.YEAR -> (1..12).map { m ->
            StatBar(MONTH_LABELS[m - 1], current.filter { (_, d) -> d.monthValue == m }.sumOf { (o, _) -> o.gross })
        }
    }

    return PeriodStats(
        period,
        ingresos,
        current.size,
        current.sumOf { (o, _) -> o.units },
        cambioPct,
        bars,
        top,
    )
}
