/*
 * Holds everything the artisan profile screen shows; the defaults describe the state before any
 * data arrives, so isLoading starts as true.
 */
package com.teldenor.marketplace.ui.artisans

import com.teldenor.marketplace.data.model.Artisan
import com.teldenor.marketplace.data.model.ArtisanPublicProfile
import com.teldenor.marketplace.data.model.Product

data class ArtisanProfileUiState(
    val artisan: Artisan? = null,
    val bio: String = "",
    val attentionHours: String = "",
    val products: List<Product> = emptyList(),
    val isLoading: Boolean = true,
    val isOwnProfile: Boolean = false,
    val profile: ArtisanPublicProfile = ArtisanPublicProfile()
)
