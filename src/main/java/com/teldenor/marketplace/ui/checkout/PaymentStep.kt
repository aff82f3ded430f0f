package com.teldenor.marketplace.ui.checkout

import androidx.compose.ui.graphics.vector.ImageVector

/** Un paso de las instrucciones de pago de [PaymentScreen]. */
internal data class PaymentStep(val icon: ImageVector, val title: String, val description: String)
