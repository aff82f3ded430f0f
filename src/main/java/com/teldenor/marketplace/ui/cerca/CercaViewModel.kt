/*
 * Keeps the search screen's state in one StateFlow, covering a business listing and a live text
 * search, both driven by calls from the UI. Rubro and location changes go through loadBusinesses,
 * which reads the current state and asks the repository for businesses. setQuery debounces a
 * separate text search. Each path keeps its own Job, so a newer request cancels the older one
 * before it can write state.
 */
package com.teldenor.marketplace.ui.cerca

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.teldenor.marketplace.data.repository.CercaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CercaViewModel @Inject constructor(
    private val cercaRepository: CercaRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CercaUiState())
    val uiState: StateFlow<CercaUiState> = _uiState.asStateFlow()

    /**
     * Holds the pending debounced search, which each setQuery call cancels and replaces.
     */
    private var searchJob: Job? = null

    private var loadJob: Job? = null

    init {
        loadBusinesses()
    }

    fun loadBusinesses() {
        // Loading is set before the snapshot, so s carries the rubro and location that setRubro or
        // setUserLocation just wrote.
        _uiState.value = _uiState.value.copy(loading = true, error = null)
        val s = _uiState.value
        // Cancelling the previous load stops an older, slower response from overwriting businesses
        // fetched for a newer filter.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A failure shows an error only when no businesses are held yet; otherwise the old
            // list stays and the error is cleared.
            cercaRepository.getBusinesses(s.userLat, s.userLng, s.rubro)
                .onSuccess { businesses ->
                    _uiState.value = _uiState.value.copy(
                        loading = false,
                        businesses = businesses
                    )
                }
                .onFailure { e ->
                    _uiState.value = _uiState.value.copy(
                        loading = false,
                        error = if (_uiState.value.businesses.isEmpty()) (e.message ?: e.toString()) else null
                    )
                }
        }
    }

    fun setRubro(rubro: String) {
        // Passing the current rubro again skips the reload, while setUserLocation has no such
        // check and reloads on every call.
        if (rubro == _uiState.value.rubro) return
        _uiState.value = _uiState.value.copy(rubro = rubro)
        loadBusinesses()
    }

    fun setUserLocation(lat: Double, lng: Double) {
        _uiState.value = _uiState.value.copy(userLat = lat, userLng = lng)
        loadBusinesses()
    }

    fun toggleMap(show: Boolean) {
        _uiState.value = _uiState.value.copy(showMap = show)
    }

    /**
     * Live search — debounced 350ms, fires once the trimmed query has ≥2 chars.
     * Clears results when the trimmed query is shorter than 2 chars.
     * Sets searching while the search runs.
     */
    fun setQuery(query: String) {
        _uiState.value = _uiState.value.copy(query = query)
        // Cancelling here restarts the 350ms wait on every keystroke, so only the latest query's
        // results ever reach the state.
        searchJob?.cancel()

        // For example, "a " trims to "a", which has length 1, so results clear at once without the
        // 350ms wait.
        if (query.trim().length < 2) {
            _uiState.value = _uiState.value.copy(
                searching     = false,
                results       = null,
            )
            return
        }

        searchJob = viewModelScope.launch {
            delay(350)
            // Searching turns on only after the wait, so fast typing does not keep toggling it.
            _uiState.value = _uiState.value.copy(searching = true)
            cercaRepository.search(query.trim())
                .onSuccess { results ->
                    _uiState.value = _uiState.value.copy(
                        searching     = false,
                        results       = results,
                    )
                }
                .onFailure {
                    // On failure the previous results stay on screen.
                    _uiState.value = _uiState.value.copy(searching = false)
                }
        }
    }
}
