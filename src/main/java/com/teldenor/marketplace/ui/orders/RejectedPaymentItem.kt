/*
 * Renders a rejected-payment notice for one order as a lazy-list item and lets the buyer open a
 * prefilled WhatsApp chat about it. The order and Context are fixed at construction. Content only
 * reads theme values and fixed texts. Its button is the only path into openWhatsApp, which builds
 * a message from the order id and hands a view intent to the system.
 */
package com.teldenor.marketplace.ui.orders

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ReportProblem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.data.model.Order
import com.teldenor.marketplace.ui.theme.Dimens
import java.net.URLEncoder

/**
 * Banner destacado para cuando el pago fue rechazado. Renderiza un banner rojo
 * con opción de continuar a WhatsApp para resolver manualmente.
 */
class RejectedPaymentItem(
    private val order: Order,
    private val context: Context
) {

    /**
     * Being an extension on LazyItemScope, Content can only be called where such a receiver is in
     * scope, such as inside a lazy list's item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The errorContainer background is paired with onErrorContainer on both texts below, so
        // contrast follows the theme's error palette.
        Surface(
            shape = RoundedCornerShape(Dimens.radiusCard),
            color = MaterialTheme.colorScheme.errorContainer
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The icon has no description because the bold title beside it already states
                    // the problem for screen readers.
                    Icon(
                        Icons.Outlined.ReportProblem,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(
                        "Tu pago fue rechazado",
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.onErrorContainer
                    )
                }
                Text(
                    "No pudimos validar tu comprobante. Revisá los datos y reenvialo con \"Pagar ahora\". Si creés que fue un error, contactá a soporte.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onErrorContainer
                )
                OutlinedButton(
                    onClick = { openWhatsApp(order, context) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(Dimens.radiusPill)
                ) { Text("Contactar por WhatsApp") }
            }
        }
    }

    private fun openWhatsApp(order: Order, context: Context) {
        // take never throws on short ids: "a1b2c3d4-e5f6" becomes "A1B2C3D4", while an id "ab12"
        // is used whole as "AB12".
        val orderShortId = order.id.take(8).uppercase()
        // Encoding turns spaces into '+' and '#' into %23, so the order number cannot start a URI
        // fragment and cut the text short.
        val message = URLEncoder.encode(
            "Hola, mi pago del pedido #$orderShortId fue rechazado y creo que es un error.",
            "UTF-8"
        )
        // ACTION_VIEW on an https URI leaves the choice of handling app to the system.
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://wa.me/00000000000?text=$message"))
        // Si no hay app que maneje el enlace, se ignora el fallo
        runCatching { context.startActivity(intent) }
    }
}
