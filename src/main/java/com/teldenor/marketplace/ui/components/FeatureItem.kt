/*
 * Holds one feature's icon, title and description for display.
 */
package com.teldenor.marketplace.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

internal data class FeatureItem(val icon: ImageVector, val title: String, val desc: String)
