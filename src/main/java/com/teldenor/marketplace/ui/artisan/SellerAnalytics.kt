package com.teldenor.marketplace.ui.artisan

import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.data.model.OrderItem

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
