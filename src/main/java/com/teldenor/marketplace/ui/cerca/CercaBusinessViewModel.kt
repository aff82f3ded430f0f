/*
 * Loads one business's detail, identified by the rubro and slug saved-state arguments, and exposes
 * the outcome as a StateFlow. Construction starts the first load. Calling load again resets the
 * state to Loading and fetches anew, mapping the repository result to Success or Error.
 */
package com.teldenor.marketplace.ui.cerca

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.CercaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CercaBusinessViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val cercaRepository: CercaRepository
) : ViewModel() {

    /**
     * Construction throws IllegalStateException if either argument is absent from the saved state.
     */
    private val rubro: String = checkNotNull(savedStateHandle["rubro"])
    private val slug: String = checkNotNull(savedStateHandle["slug"])

    private val _uiState = MutableStateFlow<CercaBusinessUiState>(CercaBusinessUiState.Loading)
    val uiState: StateFlow<CercaBusinessUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        _uiState.value = CercaBusinessUiState.Loading
        viewModelScope.launch {
            cercaRepository.getBusinessDetail(rubro, slug)
                .onSuccess { detail ->
                    _uiState.value = CercaBusinessUiState.Success(detail)
                }
                .onFailure { e ->
                    _uiState.value = CercaBusinessUiState.Error(e.message ?: "Error al cargar el negocio")
                }
        }
    }
}
