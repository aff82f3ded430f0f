/*
 * Renders a column of full-width outlined buttons inside a lazy list item. There is one button for
 * each order item that has an artisan id, and a click passes that item's product id and artisan id
 * to the supplied callback.
 */
package com.teldenor.marketplace.ui.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.data.model.OrderItem
import com.teldenor.marketplace.ui.theme.Dimens

/** One "contact seller" button per seller in the order that has an artisan id. */
class SellerButtonsItem(
    private val sellers: List<OrderItem>,
    private val onContactSeller: (productId: String, artisanId: String) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // A null artisanId skips the item: return@forEach moves on to the next item rather
            // than leaving invoke.
            sellers.forEach { item ->
                val artisanId = item.artisanId ?: return@forEach
                // Keyed on callback, item and artisan id, so recomposition reuses the same click
                // lambda until one of those changes.
                val onClickLambda = remember(onContactSeller, item, artisanId) {
                    ({ onContactSeller(item.productId, artisanId) })
                }
                OutlinedButton(
                    onClick = onClickLambda,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(Dimens.radiusPill),
                ) {
                    // The icon has no content description; the text beside it labels the button.
                    Icon(
                        Icons.AutoMirrored.Outlined.Chat,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    // The check counts every item, including skipped ones. So with two items where
                    // only one has an id, the single button still shows the named label, using
                    // "vendedor" when artisanName is null.
                    Text(
                        if (sellers.size == 1) "Contactar al vendedor"
                        else "Contactar a ${item.artisanName ?: "vendedor"}",
                    )
                }
            }
        }
    }
}
