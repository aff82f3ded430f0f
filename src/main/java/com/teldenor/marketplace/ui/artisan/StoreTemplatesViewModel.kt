/*
 * Exposes the artisan's current store template. reload reads the artisan profile through the
 * repository and maps its storeTemplate id with StoreTemplate.fromId. currentTemplate stays null
 * until the first reload completes.
 */
package com.teldenor.marketplace.ui.artisan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.OrderRepository
import com.teldenor.marketplace.ui.artisans.StoreTemplate
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StoreTemplatesViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    auth: FirebaseAuth
) : ViewModel() {

    val artisanId: String = auth.currentUser?.uid.orEmpty()

    private val _currentTemplate = MutableStateFlow<StoreTemplate?>(null)
    val currentTemplate: StateFlow<StoreTemplate?> = _currentTemplate.asStateFlow()

    /** Recarga la plantilla actual a partir del perfil del artesano. */
    fun reload() {
        // The uid is taken once at construction. When it is empty, nothing is loaded and
        // currentTemplate keeps its last value.
        if (artisanId.isEmpty()) return
        viewModelScope.launch {
            val profile = orderRepository.getArtisanProfile(artisanId)
            _currentTemplate.value = StoreTemplate.fromId(profile.storeTemplate)
        }
    }
}
