/*
 * Draws the checkout footer from state handed in by the caller and sends user actions to the view
 * model. It only reads appliedCoupon, validatingCoupon, couponError and uiState, but it writes
 * couponText and selectedPayment itself. Coupon actions go to applyCoupon and removeCoupon, and
 * the final button passes the chosen payment string to confirmOrder. Each State is read through
 * .value inside the composable, so a change to any of them recomposes this content.
 */
package com.teldenor.marketplace.ui.checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.teldenor.marketplace.data.model.CouponDiscount
import com.teldenor.marketplace.ui.theme.primary

/**
 * Column body of the checkout bottom bar in [CheckoutSummaryScreen]:
 * coupon entry (or the applied coupon with a remove action), the total
 * to pay, the payment method choice and the confirm button.
 */
internal class CheckoutSummaryScreenContent(
    private val viewModel: CheckoutSummaryViewModel,
    private val appliedCoupon: State<CouponDiscount?>,
    private val couponText: MutableState<String>,
    private val validatingCoupon: State<Boolean>,
    private val couponError: State<String?>,
    private val totalBs: Int,
    private val selectedPayment: MutableState<String>,
    private val uiState: State<CheckoutUiState>,
    private val isCash: Boolean,
) {
    /**
     * Being an operator, an instance is called like a composable function, for example content(),
     * from the parent's layout.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Coupon code — hidden after a coupon has been successfully applied
            if (appliedCoupon.value == null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OutlinedTextField(
                        value = couponText.value,
                        onValueChange = { couponText.value = it.uppercase().filter { c -> c.isLetterOrDigit() }.take(20) },
                        modifier = Modifier.weight(1f),
                        label = { Text("Código de cupón") },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                    )
                    TextButton(
                        onClick = { viewModel.applyCoupon(couponText.value) },
                        enabled = couponText.value.length >= 3 && !validatingCoupon.value,
                    ) {
                        // While validating, a small spinner takes the place of the label inside
                        // the same button.
                        if (validatingCoupon.value) CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                        else Text("Validar", fontWeight = FontWeight.Bold)
                    }
                }
                // A null error shows nothing; any non-null message is shown in the error colour
                // under the input row.
                couponError.value?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                Spacer(Modifier.height(8.dp))
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This branch runs only when appliedCoupon.value was non-null, and both !!
                    // reads rely on that. For example, code "VERANO10" with discountBs 15 shows
                    // "Cupón VERANO10: −Bs. 15".
                    Text(
                        "Cupón ${appliedCoupon.value!!.code}: −Bs. ${appliedCoupon.value!!.discountBs}",
                        color = Color(0xFF2E7D32),
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                    )
                    // The coupon is removed in the view model and the local text is then cleared.
                    // When appliedCoupon turns null, the entry field comes back empty instead of
                    // holding the old code.
                    TextButton(onClick = {
                        viewModel.removeCoupon()
                        couponText.value = ""
                    }) {
                        Text("Quitar", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
                    }
                }
            }

            // Total
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text("Total a pagar", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
                // totalBs is a plain Int fixed when this object is built, not a State. The shown
                // amount changes only when a new instance is created with a new total.
                Text(
                    "Bs. $totalBs",
                    color = primary,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                )
            }

            Spacer(Modifier.height(16.dp))
            Text(
                "Cómo querés pagar",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
            )
            Spacer(Modifier.height(6.dp))
            // selectedPayment holds the literal strings "qr" or "efectivo", and a row is marked
            // only when its string matches exactly. Any other value leaves both rows unselected.
            // The same string is what confirmOrder receives.
            PaymentOptionRow(
                selected = selectedPayment.value == "qr",
                title = "Pago con QR (online)",
                subtitle = "Tu pago queda protegido hasta que confirmás que recibiste.",
                onClick = { selectedPayment.value = "qr" },
            )
            Spacer(Modifier.height(8.dp))
            PaymentOptionRow(
                selected = selectedPayment.value == "efectivo",
                title = "Efectivo (contra entrega)",
                subtitle = "Pagás en efectivo al vendedor cuando recibís el pedido.",
                onClick = { selectedPayment.value = "efectivo" },
            )

            Spacer(Modifier.height(16.dp))
            // Processing is true only while uiState is Loading. That state disables the confirm
            // button, so confirmOrder is not triggered twice during one request.
            val isProcessing = uiState.value is CheckoutUiState.Loading
            // The current selectedPayment value is read at click time, not at composition.
            Button(
                onClick = { viewModel.confirmOrder(selectedPayment.value) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isProcessing,
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary),
            ) {
                // The spinner is black so it stands out against the primary-coloured button
                // background while the order is in progress.
                if (isProcessing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = Color.Black,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("Procesando…", fontWeight = FontWeight.Bold)
                } else {
                    // The icon and label follow the isCash constructor flag, not selectedPayment.
                    // A cash flag shows the delivery truck and "Confirmar pedido efectivo";
                    // otherwise it shows the cart and "Pagar".
                    Icon(
                        if (isCash) Icons.Default.LocalShipping else Icons.Default.ShoppingCart,
                        contentDescription = null,
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        if (isCash) "Confirmar pedido efectivo" else "Pagar",
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
