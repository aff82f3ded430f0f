/*
 * Shows five information rows separated by inset dividers, and each row passes a tap to onOpenDoc
 * with a fixed document key such as "privacidad". The caller supplies the navigation callback and
 * the version text, and the body keeps no state of its own.
 */
package com.teldenor.marketplace.ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SettingsScreenBody(
    private val onOpenDoc: (String) -> Unit,
    private val appVersion: String,
)
{
    @Composable
    operator fun invoke() {
        // The key strings given to onOpenDoc are the only link to document content, so renaming
        // one must match whatever key the onOpenDoc implementation expects.
        InfoRow(
            icon = Icons.Outlined.ShoppingBag,
            title = "Comprar con confianza",
            subtitle = "Cómo funciona el pago seguro",
            onClick = { onOpenDoc("como_comprar") },
        )
        // Each divider is inset 56 dp from the start and drawn half a dp thick, and the same
        // values repeat between every pair of rows.
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            thickness = 0.5.dp,
        )
        // A blank or whitespace-only version falls back to a generic subtitle, so "1.2" yields
        // "Versión 1.2" while "" yields "Acerca de la app".
        InfoRow(
            icon = Icons.Outlined.Info,
            title = "Acerca de Artesanía Bolivia",
            subtitle = if (appVersion.isNotBlank()) "Versión $appVersion" else "Acerca de la app",
            onClick = { onOpenDoc("acerca") },
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            thickness = 0.5.dp,
        )
        InfoRow(
            icon = Icons.Outlined.Lock,
            title = "Política de privacidad",
            subtitle = "Cómo protegemos tus datos",
            onClick = { onOpenDoc("privacidad") },
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            thickness = 0.5.dp,
        )
        InfoRow(
            icon = Icons.Outlined.Lock,
            title = "Términos y condiciones",
            subtitle = "Reglas de uso de la app",
            onClick = { onOpenDoc("terminos") },
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 56.dp),
            thickness = 0.5.dp,
        )
        InfoRow(
            icon = Icons.AutoMirrored.Outlined.HelpOutline,
            title = "Ayuda y soporte",
            subtitle = "Preguntas frecuentes y contacto",
            onClick = { onOpenDoc("ayuda") },
        )
}
}
