/*
 * Builds the artisan profile screen state from two sources: a product stream for the artisan id
 * taken from the navigation arguments, and a public profile fetched once from the order
 * repository. The fetch writes into a private flow that starts as an empty profile. A combine
 * merges that flow with the products, so the UI state is rebuilt whenever either changes. The
 * artisan itself comes from the first product, so an artisan with no products yields a null
 * artisan.
 */
package com.teldenor.marketplace.ui.artisans

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.model.ArtisanPublicProfile
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.domain.usecase.ObserveProductsByArtisanUseCase
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class ArtisanProfileViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val observeProductsByArtisanUseCase: ObserveProductsByArtisanUseCase,
    private val orderRepository: OrderRepository,
    auth: FirebaseAuth
) : ViewModel() {

    /**
     * Throws IllegalStateException during construction if the saved state has no artisanId entry.
     */
    private val artisanId: String = checkNotNull(savedStateHandle["artisanId"])
    /**
     * Computed once at construction; a signed-out user has a null uid and never matches.
     */
    private val isOwnProfile = artisanId == auth.currentUser?.uid

    private val _uiState = MutableStateFlow(ArtisanProfileUiState())
    val uiState: StateFlow<ArtisanProfileUiState> = _uiState.asStateFlow()

    /**
     * combine waits until both flows have a value, so this empty default lets products appear
     * before the profile fetch finishes.
     */
    private val _profile = MutableStateFlow(ArtisanPublicProfile())

    init {
        viewModelScope.launch {
            _profile.value = orderRepository.getArtisanProfile(artisanId)
        }
        viewModelScope.launch {
            combine(
                observeProductsByArtisanUseCase(artisanId),
                _profile
            ) { products, profile ->
                val baseArtisan = products.firstOrNull()?.artisan
                // Prefer the public profile photo, falling back to the artisan's own photo
                val artisan = baseArtisan?.copy(
                    photoUrl = profile.photoUrl.ifBlank { baseArtisan.photoUrl }
                )
                ArtisanProfileUiState(
                    artisan = artisan,
                    bio = profile.bio,
                    attentionHours = profile.attentionHours,
                    products = products,
                    isLoading = false,
                    isOwnProfile = isOwnProfile,
                    profile = profile
                )
            }.collect { _uiState.value = it }
        }
    }
}
